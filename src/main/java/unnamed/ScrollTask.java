/*
 * Each run slides the pager's children one eased step: toward the focused page when the focus
 * index is positive, otherwise back until the last child reaches x 0. At that point it stops the
 * slider.
 */
package unnamed;

final class ScrollTask implements Runnable {
    
    private int step;
    
    private final PagingPane owner;
    
    ScrollTask(PagingPane owner) {
        this.owner = owner;
        step = 2;
    }
    
    public final void run() {
        final int focusIndex = PagingPane.getFocusIndex(owner);
        if (focusIndex > 0) {
            int start = owner.getChild(owner.getChildCount() - focusIndex).getX();
            int offset = owner.getWidth() - start;
            // Each step is half the remaining distance plus 4, capped at the distance so it never
            // overshoots; 100 left gives 54, and 6 left gives 6.
            offset = Math.min(offset / step + (step << 1), offset); // Delta
            PagingPane.shiftChildren(owner, offset, 0);
        } else {
            Widget last = owner.getLastChild();
            int start = last == null ? 0 : last.getX();
            if (start > 0) {
                // Scrolling in opposite direction
                int offset = -Math.min(start / step + (step << 1), start); // Delta
                PagingPane.shiftChildren(owner, offset, 0);
            } else {
                PagingPane.getSlider(owner).setRunning(false);
            }
        }
    }
}
