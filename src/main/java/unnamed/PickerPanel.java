/*
 * Places a text header above a column of ChoiceItem rows and keeps a scroll indicator hidden until
 * dragging. Each resize rebuilds one row per whole line of height and a new Picker sized to that
 * count, given the header text. Keys, move and vertical drags change the picker; refreshItems then
 * copies its values into the rows, focuses the selected row and may write the selected value into
 * the header. Until a resize leaves room for one row, picker is null, keys are ignored and
 * selection getters return null.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Provides editable list with header field.
 */
public final class PickerPanel extends Widget {
    
    private TextField header = new TextField("");
    
    /**
     * Container of the row widgets, refilled on each resize.
     */
    private Widget items;
    
    private ScrollIndicator scrollBar = new ScrollIndicator(this);
    
    private String title;
    
    private Picker picker;
    
    /**
     * Child that received the last type-4 pointer event and gets the rest of that gesture; null if
     * the panel itself was hit.
     */
    private Widget nestedHandler = null;
    
    /**
     * y where the drag began, advanced by whole rows as the selection moves.
     */
    private int dragStart;
    
    public PickerPanel(String title) {
        this.title = title;
        items = new Widget();
        addChild(items);
        addChild(header);
        items = new Widget();
        addChild(items);
        addChild(scrollBar);
        header.addListener(new TextChangeListener(this));
    }
    
    public final void onEvent(int eventType, Object data) {
        switch (eventType) {
            case SIZE_CHANGED:
                if (getWidth() > 1 && getHeight() > 1) {
                    final PickerPanel panel = this;
                    final Rectangle bounds = getInnerBounds();
                    suspend();
                    int rowHeight = getStyle().getLineHeight();
                    // LAYOUT COMMON
                    int headerHeight = panel.header.getPreferredSize().getY();
                    panel.header.setRect(bounds.getX(), bounds.getY(),
                            bounds.getWidth(), headerHeight);
                    panel.header.requestFocus();
                    // CREATES ITEMS LIST
                    FocusScroller scroller = new FocusScroller(panel);
                    int viewHeight = bounds.getHeight() - headerHeight;
                    // Only whole rows count; 100 px left with 18 px rows gives 5 rows, and 10 px
                    // stay unused.
                    int visibleRows = viewHeight / rowHeight;
                    if (visibleRows > 0) {
                        
                        panel.items.removeAllChildren();
                        panel.items.setEnabled(false);
                        panel.items.setRect(bounds.getX(),
                                bounds.getY() + headerHeight, bounds.getWidth(),
                                bounds.getHeight() - headerHeight);
                        
                        // Row positions are relative to the items container, at y = rowHeight * i.
                        for (int i = 0; i < visibleRows; i++) {
                            ChoiceItem item = new ChoiceItem("", 4, 16);
                            item.setRect(0, rowHeight * i, panel.items.getWidth(),
                                    rowHeight);
                            item.addListener(scroller);
                            panel.items.addChild(item);
                        }
                        // The picker is rebuilt at the new row count and given the header's
                        // current text.
                        panel.picker = new Picker(panel.title, visibleRows);
                        panel.picker.setText(panel.header.getText());
                    } else {
                        // Too short for a single row: a null picker turns off key handling and
                        // selection lookups.
                        panel.picker = null;
                    }
                    // LAYOUT SCROLL BAR
                    panel.scrollBar.setRect(bounds.getX(),
                            bounds.getY() + (bounds.getHeight() - rowHeight >> 1),
                            bounds.getWidth(), rowHeight);
                    // HIDE SCROLL BAR
                    panel.scrollBar.setVisible(false);
                    // false keeps what the user typed in the header after relayout.
                    panel.refreshItems(false);
                }
                break;
            case ACTION_FOCUS_GAINED:
                header.setTextSelected(true);
                header.requestFocus();
                break;
        }
    }
    
    public final void onKey(int type, int keyCode, int gameAction, boolean virtual) {
        // Ignore all key actions until the list is laid out
        if (picker == null) {
            return;
        }
        switch (type) {
            // Types 3 and 1 are handled alike. Only negative key codes, which MIDP gives to
            // non-numeric keys, are mapped to game actions, so digit keys never move the selection
            // here.
            case 3:
            case 1:
                if (keyCode < 0) {
                    switch (gameAction) {
                        case Canvas.UP:
                            move(-1);
                            return;
                        case Canvas.DOWN:
                            move(1);
                            return;
                        case Canvas.FIRE:
                            // FIRE passes the selected text on as the panel's event data.
                            fireEvent(picker.getSelectedText());
                            return;
                    }
                }
        }
    }
    
    /**
     * A picker must exist before this is called. A nonzero delta goes to setIndex, the rows are
     * redrawn, and the header gets the selected value; zero does nothing. DOWN and downward drags
     * pass positive values.
     */
    public final void move(int delta) {
        if (delta != 0) {
            picker.setIndex(delta);
            refreshItems(true);
        }
    }
    
    /**
     * Row i shows values[i] from the picker, and the row at picker.getIndex() takes focus, so that
     * index must fall within the rows. fill chooses whether the header is overwritten.
     */
    final void refreshItems(boolean fill) {
        suspend();
        if (picker == null) {
            resume();
            return;
        }
        String[] values = new String[picker.getCount()];
        picker.fillItems(values);
        for (int i = 0; i < items.getChildCount(); i++) {
            ChoiceItem item = (ChoiceItem) items.getChild(i);
            item.setTitle(values[i]);
        }
        ((ChoiceItem) items.getChild(picker.getIndex())).requestFocus();
        if (fill) {
            header.setText(picker.getSelectedValue(), false);
        }
        resume();
    }
    
    /**
     * Static accessors that let package helpers reach the rows container and the picker.
     */
    static Widget getItems(PickerPanel panel) {
        return panel.items;
    }
    
    static Picker getPicker(PickerPanel panel) {
        return panel.picker;
    }
    
    public final TextField getHeader() {
        return header;
    }
    
    public final String getSelectedText() {
        if (picker == null) {
            return null;
        }
        return picker.getSelectedText();
    }
    
    public final String getSelectedValue() {
        if (picker == null) {
            return null;
        }
        return picker.getSelectedValue();
    }
    
    public final void onPointer(int type, int x, int y, int clickCount) {
        switch (type) {
            // Type 4 records the start y, type 5 hides the indicator, and type 7 shows it and
            // moves by rows dragged.
            case 4:
                dragStart = y;
                break;
            case 5:
                if (scrollBar.isVisible()) {
                    scrollBar.setVisible(false);
                }
                break;
            case 7:
                // Moves once the drag passes a third of a row. With rows of 18, a drag from 100 to
                // 140 gives rows = 2 and move(2), and dragStart becomes 136, so the 4 px left over
                // carry into the next event.
                if (Math.abs(dragStart - y) > getStyle().getLineHeight() / 3) {
                    if (!scrollBar.isVisible()) {
                        scrollBar.setVisible(true);
                    }
                    int rows = (y - dragStart) / getStyle().getLineHeight();
                    move(rows);
                    dragStart += rows * getStyle().getLineHeight();
                }
                break;
        }
    }
    
    /**
     * After the superclass dispatch, slot.component is the hit child. On type 4 that child is
     * remembered and the slot is placed on this panel at the same position. Later event types go
     * on to the remembered child.
     */
    public final void handlePointer(int type, int x, int y, long time, ComponentSlot slot) {
        super.handlePointer(type, x, y, time, slot);
        if (type == 4) {
            if (equals(slot.component)) {
                nestedHandler = null;
            } else {
                nestedHandler = slot.component;
                slot.place(this, slot.posX, slot.posY);
            }
        } else if (nestedHandler != null) {
            nestedHandler.handlePointer(type, x, y, time, slot);
        }
    }
}
