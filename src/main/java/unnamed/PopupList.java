/*
 * Holds an ItemList in single-column mode for a DropDownList and makes the list fill its own inner
 * bounds on each size change.
 */
package unnamed;

/**
 * A popup container.
 */
final class PopupList extends PopupBase {
    private ItemList list;

    private final DropDownList owner;

    public PopupList(DropDownList owner) {
        this.owner = owner;
        setEnabled(true);

        list = new ItemList();
        // Switches the list to the single-column layout; the argument is not used.
        list.setGridMode(16);
        addChild(list);
    } // PopupList

    public final Point getPreferredSize() {
        // Width follows the owner's current width and height is fixed at 100.
        return new Point(owner.getWidth(), 100);
    }

    public final void onEvent(int evt, Object data) {
        // Base handling runs first, then the list is resized.
        super.onEvent(evt, data);

        switch (evt) {
        case Widget.SIZE_CHANGED:
            Rectangle innerBounds = getInnerBounds();
            int x = innerBounds.getX();
            int y = innerBounds.getY();
            int w = innerBounds.getWidth();
            int h = innerBounds.getHeight();

            list.setRect(x, y, w, h); // fills the inner bounds
            break;
        }
    } // onEvent

    static ItemList getList(PopupList popup) {
        return popup.list;
    }
} // PopupList
