/*
 * On a "Focused" event for a widget that now has focus, scrolls the owning ScrollPane just enough
 * to bring the widget's top or bottom edge inside the pane.
 */
package unnamed;

/**
 * Handles scrolling of the form as the user navigates with the
 * arrowkeys.
 */
final class FocusScrollListener
implements StringCallback {

    private final ScrollPane owner;

    FocusScrollListener(ScrollPane owner) {
        this.owner = owner;
    } // FocusScrollListener

    public final void onString(Object obj, String eventName) {
        Widget target;
        if ("Focused".equals(eventName) && (target = (Widget) obj).isFocused()) {
            // E.g. a target at y -15 scrolls by 15; a target at y 90 with height 30 in a pane of
            // height 100 scrolls by -20.
            if (target.getY() < 0) {
                ScrollPane.scrollFrom(owner, -target.getY());
            } else if (target.getY() + target.getHeight()
                    > owner.getHeight()) {
                ScrollPane.scrollFrom(owner, owner.getHeight()
                        - (target.getY() + target.getHeight()));
            }
        }
    } // onString
} // FocusScrollListener
