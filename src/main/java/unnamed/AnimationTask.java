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
            if (owner.isMarquee()) {
                if (owner.getMarqueeOffset() + owner.getTextWidth() > 0) {
                    owner.addMarqueeOffset(owner.isShown() ? -step : step);
                } else {
                    owner.setMarqueeOffset(owner.getInnerBounds().getWidth());
                }
                owner.repaint();
                try {
                    Thread.sleep(delay);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            } else {
                break;
            }
        }
    }
}
