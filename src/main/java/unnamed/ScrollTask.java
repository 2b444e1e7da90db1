package unnamed;

final class ScrollTask implements Runnable {
    
    private int step;
    
    private final ScrollPane2 owner;
    
    ScrollTask(ScrollPane2 owner) {
        this.owner = owner;
        step = 2;
    }
    
    public final void run() {
        final int focusIndex = ScrollPane2.getFocusIndex(owner);
        if (focusIndex > 0) {
            int start = owner.getChild(owner.getChildCount() - focusIndex).getX();
            int offset = owner.getWidth() - start;
            offset = Math.min(offset / step + (step << 1), offset); // Delta
            ScrollPane2.shiftChildren(owner, offset, 0);
        } else {
            Widget last = owner.getLastChild();
            int start = last == null ? 0 : last.getX();
            if (start > 0) {
                // Scrolling in opposite direction
                int offset = -Math.min(start / step + (step << 1), start); // Delta
                ScrollPane2.shiftChildren(owner, offset, 0);
            } else {
                ScrollPane2.getBuffer(owner).setRunning(false);
            }
        }
    }
}
