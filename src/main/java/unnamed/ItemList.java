/*
 * Keeps ListItems in entries with their widgets as children, lays them out in one column or a grid
 * on SIZE_CHANGED, and scrolls by moving every item's widget. Keys move focus to the next or
 * previous focusable in column mode, or jump by the column count in grid mode. A pointer press
 * records the drag start and the pressed child, later pointer events go to that child, and drags
 * scroll the items while the scrollbar is visible. initItem gives each item the list's flags, icon
 * and two listeners, and setGridMode reruns it for every item.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A scrollable list of items, laid out either in a single column
 * (flag 0x10) or in a grid.
 */
public final class ItemList extends Widget {
    /**
     * Bit 0x10 selects the single-column layout and bit 0x20 lets left and right keys move focus;
     * the default 42 has 0x20 set but not 0x10, so it is a grid. The value is also passed to every
     * item.
     */
    private int flags;

    private boolean pressed = false;

    private Vector entries = new Vector();

    private TileSet icon;

    private ScrollBar scrollbar;

    /**
     * The widget that receives pointer events after a press.
     */
    private Widget dragTarget = null;

    /**
     * Pointer y where the last scroll step started; set on a press and updated after each scroll.
     */
    private int dragY;

    /**
     * Computed only in the grid layout and used by UP and DOWN in grid mode; it stays 0 until the
     * first grid layout.
     */
    private int columns;

    private ListFocusScroller scrollListener = new ListFocusScroller(this);

    private EntryBinder focusHandler = new EntryBinder(this);

    /**
     * Defaults that setDisplayManager replaces.
     */
    private Paintable listPadding = new Padding(4, 4, 4, 4);
    private Paintable selectedPadding = new Padding(4, 4, 4, 4);

    public ItemList() {
        // No icon and flags 42, so a grid with left and right navigation.
        this(null, 42);
    }

    private ItemList(final TileSet icon, int flags) {
        setEnabled(true);

        scrollbar = new ScrollBar(1);
        addOverlay(scrollbar);

        this.icon = icon;
        this.flags = flags;
    } // ItemList

    // reads the "LIST" and "LIST-SELECTED" paddings from the registry

    public final void setDisplayManager(ValueRegistry registry) {
        listPadding = registry.getPaintable("LIST");
        // A missing registry entry falls back to Padding.ZERO, so neither field ends up null.
        if (listPadding == null) {
            listPadding = Padding.ZERO;
        }
        selectedPadding = registry.getPaintable("LIST-SELECTED");
        if (selectedPadding == null) {
            selectedPadding = Padding.ZERO;
        }

        super.setDisplayManager(registry); // pass this directly
    }

    /**
     * Switches to the single-column layout (flag 16); the argument is ignored.
     */
    public final void setGridMode(int columns) {
        // Sets flags to exactly 16, which drops bit 0x20 so left and right keys no longer move
        // focus; since the test is against 16, the reset runs only on the first call.
        if (this.flags != 16) {
            this.flags = 16;
            // resets all items to the new layout:
            for (Enumeration e = entries.elements(); e.hasMoreElements();) {
                initItem((ListItem) e.nextElement());
            } // for

            invalidate(); // recompute

            if (getSelectedIndex() >= 0) {
                findSelectedItem().requestFocus();
            }
        }
    }

    public final void onEvent(int evt, Object data) {
        switch (evt) {
        case SIZE_CHANGED: {
            Rectangle userRect = getInnerBounds();
            int x = userRect.getX();
            int y = userRect.getY();
            int w = userRect.getWidth();
            int h = userRect.getHeight();

            // An empty or negative area leaves the layout and scrollbar unchanged.
            if (w <= 0 || h <= 0)
                return;

            // update scrollbar:
            int sbw = scrollbar.getPreferredSize().getX();
            // The scrollbar sits at the right edge at its preferred width and spans the full inner
            // height.
            scrollbar.setRect(x + w - sbw, y, sbw, h);

            // cell width
            int cellSize;
            // Grid example: w 240 and no icon give a cell of 75, then columns = (240+4)/75 = 3 and
            // the cell widens to 240/3 = 80.
            if ((flags & 0x10) > 0) { // single column
                cellSize = w - scrollbar.getWidth();

            } else {
                cellSize = icon == null ? 75 : icon.getTileWidth() + 16;
                columns = Math.max(1, (w + 4) / cellSize);
                cellSize = w / columns;
            }

            Widget obsComponent;
            Enumeration obs;
            if ((obs = getChildren()) != null) {
                if ((flags & 0x10) > 0) {
                    // Rows start at the top of the inner area, so any scroll offset is lost on
                    // each relayout.
                    int rowY = y;
                    while (obs.hasMoreElements()) {
                        obsComponent = (ChoiceItem) obs.nextElement();
                        int rowHeight = ((ChoiceItem) obsComponent).getPreferredHeight(w - 8);
                        obsComponent.setRect(x, rowY, cellSize, rowHeight);
                        rowY += obsComponent.getHeight();
                    }

                } else { // plain grid layout:
                    int i = 0;
                    while (obs.hasMoreElements()) {
                        obsComponent = (ChoiceItem) obs.nextElement();
                        int h2 = ((ChoiceItem) obsComponent).getPreferredHeight(w - 8);
                        // Column is i % columns and row is i / columns; e.g. with 3 columns the
                        // item at i 4 goes to column 1, row 1, at y + h2. Each row offset uses the
                        // current item's own height.
                        obsComponent.setRect(x + (i % columns) * cellSize,
                            y + h2 * (i / columns), cellSize, h2);
                    	i++;
                    }
                }
            }

            updateScrollbar();
            repaint();
        } break;
        }
    } // onEvent

    private void updateScrollbar() {
        // Needs at least one entry, because the first and last items are read next.
        if (entries.size() == 0) {
            scrollbar.setVisible(false);
            return;
        }

        ListItem first = getItem(0);
        ListItem last = getItem(entries.size()-1);

        // total height:
        int top = -first.data.getY();
        int bottom = last.data.getY() + last.data.getHeight();

        int extent = top + bottom;
        if (extent > getHeight()) {
            scrollbar.setVisible(true);
            scrollbar.setThumb(-getItem(0).data.getBounds().getY(),
                getHeight(), extent);

        } else {
            scrollbar.setVisible(false);
        }
    } // updateScrollbar

    public final void onKey(int type, int keyCode, int gameAction, boolean virtual) {
        // Keys are ignored unless this list is on the focus path.
        if (!hasFocusPath())
            return;

        switch (type) {
        // Only event types 1 and 3 move focus.
        case 1:
        case 3:
            switch (gameAction) {
            case -4:
            case Canvas.RIGHT:
                // Left and right move focus only when bit 0x20 is set, and their direction is
                // swapped for right-to-left.
                if ((flags & 0x20) > 0) {
                    if (isRightToLeft())
                        previousFocusable();
                    else
                        nextFocusable();
                }
                break;

            case -3:
            case Canvas.LEFT:
                if ((flags & 0x20) > 0) {
                    if (isRightToLeft())
                        nextFocusable();
                    else
                        previousFocusable();
                }
                break;

            case -1:
            case Canvas.UP:
                // In grid mode focus moves by a full row and is clamped to the ends; e.g. with 3
                // columns and item 4 focused, UP goes to 1 and DOWN to min(7, size-1). With
                // nothing focused the index is -1, so UP goes to item 0.
                if ((flags & 0x10) > 0)
                    previousFocusable();
                else
                    getItem(Math.max(getSelectedIndex() - columns, 0)).requestFocus();
                break;

            case -2:
            case Canvas.DOWN:
                if ((flags & 0x10) > 0)
                    nextFocusable();
                else
                    getItem(Math.min(getSelectedIndex() + columns,
                         entries.size()-1)).requestFocus();
                break;
            }
        } // type
    } // onKey

    /**
     * Moves all items vertically by dy, clamped so that the first and the
     * last item stay within the list.
     */
    private void scrollBy(int dy) {
        Rectangle lastBounds;
        Rectangle firstBounds;
        int dyd = dy;

        // The first check keeps the first item from moving below the top; e.g. with the first item
        // at y -10, a dy of 30 is cut to 10. The second check keeps the last item's bottom from
        // rising above the list's bottom, and it wins when both apply.
        if ((firstBounds = getItem(0).data.getBounds()).getY() + dyd > 0)
            dyd = -getItem(0).data.getBounds().getY();

        if ((lastBounds = getItem(entries.size()-1).data.getBounds()).getY()
                + lastBounds.getHeight() + dyd < getHeight())
            dyd = -lastBounds.getY() - lastBounds.getHeight() + getHeight();

        // No clamped movement means no moves and no scrollbar update.
        if (dyd == 0)
            return;

        for (Enumeration obs = entries.elements(); obs.hasMoreElements();) {
            ListItem entry = (ListItem) obs.nextElement();
            entry.data.setRect(entry.data.getBounds().getX(), entry.data.getBounds().getY() + dyd,
                entry.data.getBounds().getWidth(), entry.data.getBounds().getHeight());
        }
        updateScrollbar();
    } // scrollBy

    // Type 4 requests focus; type 7 scrolls by the vertical drag distance
    // while the scrollbar is visible.
    public final void onPointer(int type, int x, int y, int clickCount) {
        switch (type) {
        case 4:
            requestFocus();
            return;
        case 5:
            return;
        case 7:
            // Drags of 3 pixels or less are ignored, so dragY keeps the start point until the
            // movement passes the threshold.
            if (Math.abs(dragY - y) > 3 && scrollbar.isVisible()) {
                scrollBy(y - dragY);
                dragY = y;
            }
            break;
        default:
            break;
        }
    } // onPointer

    /**
     * The parent's handling runs first; the press that picks the target is then recorded here.
     */
    public final void handlePointer(int eventType, int posX, int posY, long time, ComponentSlot slot) {
        // let parent sort out its children:
        super.handlePointer(eventType, posX, posY, time, slot);

        switch (eventType) {
        case 4: // determine the drag target:
            dragY = slot.posY;
            // A press on the list itself leaves no target; a press on a child makes that child the
            // target and the slot is placed again with this list.
            if (equals(slot.component))
                dragTarget = null;

            else {
                dragTarget = slot.component;

                // re-place:
                slot.place(this, slot.posX, slot.posY);
            }
            break;

        default: // forwards other events to the drag target
            // Events after the press go to the target chosen at the press, if there is one.
            if (dragTarget != null)
                dragTarget.handlePointer(eventType, posX, posY, time, slot);
            break;
        }
    }

    /**
     * Adds an item and its widget to the list.
     */
    public final void addItem(ListItem item) {
        entries.addElement(item);
        // The widget becomes a child before initItem configures it; invalidate then lays it out
        // again.
        addChild(item.data); // -> activation in the parent and placement

        initItem(item);

        invalidate(); // revalidate asap 
    } // addItem

    /**
     * Applies the list's flags, icons and listeners to the item's widget.
     */
    private void initItem(ListItem item) {
        item.data.setExpanded(false);
        item.data.setFlags(flags);
        item.data.setAlign(4);
        item.data.setIcons(icon);
        item.data.addListener(scrollListener);
        item.data.addListener(focusHandler);
    } // initItem()

    public final boolean removeChild(Widget obs) {
        // Null throws; a widget that belongs to an entry removes that entry too and triggers a
        // relayout, and any other widget gets the plain parent removal.
        if (obs == null)
            throw new IllegalArgumentException("null");

        for (Enumeration e = entries.elements(); e.hasMoreElements();) {
            ListItem item = (ListItem) e.nextElement();
            if (item.data.equals(obs)) {
                entries.removeElement(item);
                boolean removed = super.removeChild(item.data);
                invalidate();
                return removed;
            } // if
        } // for
        return super.removeChild(obs);
    } // removeChild(Widget)

    /**
     * Direct accesses the entry (allows quick navigation etc.)
     * @param index
     */
    public final ListItem getItem(int index) {
        // Vector.elementAt throws for an index outside 0 to size-1.
        return (ListItem) entries.elementAt(index);
    }

    /**
     * The selection is whichever entry has focus, found by a linear scan; null when none has it.
     */
    private ListItem findSelectedItem() {
        ListItem item;
        for (Enumeration e = entries.elements(); e.hasMoreElements();) {
            item = (ListItem) e.nextElement();
            if (item.isFocused())
                return item;
        }
        return null;
    } // findSelectedItem

    private int getSelectedIndex() {
        ListItem item = findSelectedItem();
        if (item == null)
            return -1;

        // Returns -1 when no entry has focus.
        return entries.indexOf(item);
    }

    /**
     * Package-level access for other classes to scroll the list and to read its entries.
     */
    static void scrollByOffset(ItemList list, int i) {
        list.scrollBy(i);
    }

    static Vector getItems(ItemList list) {
        return list.entries;
    } // getItems
} // ItemList
