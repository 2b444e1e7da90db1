/*
 * Scrolls a marquee label leftwards in a loop: while the owner stays in marquee mode, each pass
 * shifts the text by step, wraps it to the right edge once it has fully left, repaints and sleeps
 * delay ms.
 */
package unnamed;

final class AnimationTask implements Runnable {
    
    private final TextLabel owner;
    
    private final int step, delay;
    
    AnimationTask(TextLabel owner, int step, int delay) {
        this.owner = owner;
        this.step = step;
        this.delay = delay;
    }
    
    public final void run() {
        while (true) {
            if (TextLabel.isMarquee(owner)) {
                // The sum stays above zero while part of the text is still visible; e.g. offset
                // -30 and width 40 give 10, so it keeps shifting.
                if (TextLabel.getMarqueeOffset(owner) + TextLabel.getTextWidth(owner) > 0) {
                    TextLabel.addMarqueeOffset(owner, -step);
                } else {
                    TextLabel.setMarqueeOffset(owner, owner.getInnerBounds().getWidth());
                }
                owner.repaint();
                // An interrupted sleep is only printed; the loop stops only when marquee mode
                // ends.
                try {
                    Thread.sleep(delay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
    }
}
