/*
 * Shows the selected item's text in a label beside an arrow button, and opens a PopupList of all
 * items when FIRE is pressed. openPopup copies each item into the popup's ItemList as a ListItem
 * and attaches a SelectionHandler. The popup field guards against a second popup, so clearPopup
 * must reset it before another one can open. The static accessors give other classes in the
 * package direct access to the popup, label, items and selection. selectValue updates the label
 * and then runs the onchange action with the chosen value.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.landarix.Midlet;

/**
 * A drop-down list viewer. This is a standard drop-down list.
 */
public final class DropDownList extends Widget {
    /**
     * allows O(1) access to selected item
     */
    private int selectedIndex = -1;

    /**
     * Items in insertion order, with duplicates allowed; selectedIndex indexes into this vector.
     */
    private Vector items = new Vector();

    /**
     * Shows the selected item's toString; openPopup also matches against this text to focus the
     * current item.
     */
    private TextField label = new TextField();

    /**
     * The button beside the label; its clicks go to an ArrowClickHandler.
     */
    private Button arrow = new Button();

    /**
     * Non-null while a popup is open; openPopup returns at once while it is set.
     */
    private PopupList popup = null;

    /**
     * Null means selecting a value runs no action.
     */
    private String onChange;

    public DropDownList() {
        setEnabled(true);
        label.disable(false);
        // cannot be activated - removed from navigation chain

        try {
            // If loading the icon fails, the error is only printed; the arrow still gets its click
            // handler and is still added as a child.
            TileSet icon = new TileSet("/res/down.png");
            arrow.setIcon(icon, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        arrow.addListener(new ArrowClickHandler(this)) ;
        arrow.setEnabled(false);

        addChild(label);
        addChild(arrow);

    } // DropDownList

    /**
     * Width is the sum of the two widths, height the larger height; e.g. a label of 80x20 and a
     * button of 16x16 give 96x20.
     */
    public final Point getPreferredSize() {
        Point textSize = label.getPreferredSize();
        Point buttonSize = arrow.getPreferredSize();

        int w = textSize.getX() + buttonSize.getX();
        int h = Math.max(textSize.getY(), buttonSize.getY());
        return new Point(w, h);
    } // getPreferredSize

    public final void onKey(int type, int keyCode, int gameAction, boolean virtual) {
        // Only key events of type 1 with the FIRE game action open the popup; other keys are
        // ignored.
        if (type == 1 && gameAction == Canvas.FIRE) {
            openPopup();
        }
    }

    /**
     * Lays out the label and the square arrow button when the size changes.
     */
    public final void onEvent(int evt, Object data) {
        switch (evt) {
        case Widget.SIZE_CHANGED:
            // The arrow is a square with the inner height as its side, and the label takes the
            // rest; e.g. inner bounds 100x20 at (2,2) give a label 80 wide and an arrow at (82,2)
            // of 20x20.
            Rectangle innerBounds = getInnerBounds();
            label.setRect(
                innerBounds.getX(),
                innerBounds.getY(),
                innerBounds.getWidth() - innerBounds.getHeight(),
                innerBounds.getHeight());
            arrow.setRect(
                label.getX() + label.getWidth(),
                label.getY(),
                innerBounds.getHeight(), innerBounds.getHeight());
            break;
        }
    }

    public final int getItemCount() {
        return items.size();
    }

    public final void addItem(Object item) {
        items.addElement(item);
    } // addItem

    public final void setSelectedIndex(int index) {
        // Precondition: index must be within 0 to size-1; the index and the label text are updated
        // together.
        if (index < 0 || index >= items.size())
            throw new IllegalArgumentException("Index is out of range: " + items.size() + " < " + index);

        selectedIndex = index;
        label.setText(items.elementAt(index).toString());

        repaint();
    } // setSelectedIndex

    /** Action run with ":" and the chosen value appended when a value is chosen. */
    public final void setOnChange(String action) {
        onChange = action;
    }

    /** Selects the given item and runs the onchange action with its value. */
    public final void selectValue(Object item) {
        // indexOf uses equals and takes the first match; an item not in the list gives -1, so
        // setSelectedIndex throws and no action runs.
        setSelectedIndex(items.indexOf(item));
        if (onChange != null) {
            // A NamedValue passes its value field, not the label that its toString returns.
            String value = item instanceof NamedValue ? ((NamedValue) item).value : item.toString();
            Midlet.instance.processAction(onChange + ":" + Midlet.instance.encodeString(value));
        }
    }

    public final Object getSelectedItem() {
        // Returns null while nothing is selected, which is the case until an index is set, since
        // selectedIndex starts at -1.
        if (selectedIndex < 0 || selectedIndex >= items.size())
            return null;

        return items.elementAt(selectedIndex);

    } // getSelectedItem

    private void openPopup() {
        if (popup != null)
            return;

        // string, value, icon
        if (items.size() > 0) {
            popup = new PopupList(this);

            Object obj;
            Enumeration list = items.elements();
            while (list.hasMoreElements()) {
                obj = list.nextElement();
                // Each entry uses the item's toString as its text and the item itself as the last
                // argument.
                PopupList.getList(popup).addItem(new ListItem(-1, obj.toString(), null, obj));
            }
            PopupList.getList(popup).addListener(new SelectionHandler(this));

            // The popup is placed just below this widget, then given its width and a height of
            // 100.
            popup.showRelativeTo(this, 0, getHeight());
            popup.setWidth(getWidth(), 100);

            popup.setLinkedWidget(label);

            // sync: selects the item matching the label text
            if (label.getText() != null) {
                // Matching is by text, so with duplicate texts the first such entry gets focus; if
                // nothing matches, no entry is focused.
                for (int i = 0; i < items.size(); i++) {
                    if (items.elementAt(i).toString().equals(label.getText())) {
                        PopupList.getList(popup).getItem(i).requestFocus();
                        return;
                    }
                }
            }

        } // if > 0
    } // openPopup

    static PopupList getPopup(DropDownList list) {
        return list.popup;
    }

    /**
     * The popup argument is ignored; the field is cleared and null is always returned.
     */
    static PopupList clearPopup(DropDownList list, PopupList popup) {
        list.popup = null;
        return null;
    }

    static TextField getLabel(DropDownList list) {
        return list.label;
    }

    /**
     * Unlike setSelectedIndex, this sets the index without range checks, without updating the
     * label and without repainting.
     */
    static int setSelection(DropDownList list, int selection) {
        list.selectedIndex = selection;
        return selection;
    }

    static Vector getItems(DropDownList list) {
        return list.items;
    }

    static void triggerOpenPopup(DropDownList list) {
        list.openPopup();
    }
} // DropDownList
