/*
 * Paints one icon centred in its inner bounds: either a fixed icon or one from a list that a
 * periodic runner steps through. The list constructor starts the runner only for two or more icons
 * and a positive period. setIcon drops the list and stops the runner. The preferred size fits the
 * largest list icon plus insets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cyclically changes icon to represent carousel of icons.
 * To create a carousel pass the icons and the period of change in
 * milliseconds to the constructor.
 */
public final class IconCarousel extends Widget {
    
    /**
     * Icons shown in turn, or null.
     */
    private ImageBox[] icons;
    
    /**
     * Current index in carousel.
     */
    private int currentIndex = -1;
    
    /**
     * Icon being painted; with a list it is the entry at currentIndex.
     */
    private ImageBox current;
    
    private PeriodicRunner timer;
    
    public IconCarousel() {
        this(null);
    }
    
    private IconCarousel(ImageBox icon) {
        setEnabled(false);
        setIcon(null);
    }
    
    public IconCarousel(ImageBox[] icon, int period) {
        setEnabled(false);
        if (icon == null) {
            throw new IllegalArgumentException("null");
        }
        this.icons = icon;
        this.current = null;
        currentIndex = -1;
        if (icon != null && icon.length > 1 && period > 0) {
            if (timer == null) {
                // The period is clamped to at least 100 ms, so 40 becomes 100; the first run has
                // no initial delay.
                timer = new PeriodicRunner(new UpdateTask(this), 0, Math.max(period, 100),
                        true);
            }
            timer.start();
        } else {
            if (timer != null) {
                timer.stop();
                timer = null;
            }
        }
        // With currentIndex at -1, advance picks the first non-null icon at once, without waiting
        // for a tick.
        advance();
        notifyStateChanged("Icons");
        repaint();
    }
    
    /**
     * Switching to a single icon clears the list and stops and discards the runner, so no later
     * tick can replace it.
     */
    public final void setIcon(ImageBox icon) {
        this.current = icon;
        this.icons = null;
        currentIndex = -1;
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }
    
    public final ImageBox getIcon() {
        return current;
    }

    /** True while the carousel is shown in its parent's view. */
    final boolean isReady() {
        return isInViewport();
    }
    
    /**
     * Moves to the next non-null icon after currentIndex and wraps to the front; e.g. with [a,
     * null, b], index 0 goes to 2 and then back to 0. If no other non-null entry exists, the
     * current icon stays.
     */
    void advance() {
        if (icons == null) {
            return;
        }
        // Advance to next icon
        for (int i = (currentIndex + 1); i < icons.length; i++) {
            if (icons[i] != null) {
                current = icons[i];
                currentIndex = i;
                repaint();
                return;
            }
        }
        // Advance to first icon
        for (int i = 0; i < currentIndex; i++) {
            if (icons[i] != null) {
                current = icons[i];
                currentIndex = i;
                repaint();
                return;
            }
        }
    }
    
    public final void onPaint(Graphics g) {
        if (current != null) {
            final Rectangle bounds = getInnerBounds();
            // The subtraction binds before the shift, so x = left + (width - iconWidth) / 2; a 100
            // px area and a 20 px icon give an offset of 40.
            int x = bounds.getX() + (bounds.getWidth() - current.getWidth() >> 1);
            int y = bounds.getY() + (bounds.getHeight() - current.getHeight() >> 1);
            current.paint(g, x, y);
        }
    }
    
    public final Point getPreferredSize() {
        int width = 0, height = 0;
        // With a list, the width and height may come from different icons, so any of them fits
        // without relayout.
        if (icons != null) {
            // If icons are given measure maximum boundaries
            for (int i = 0; i < icons.length; i++) {
                if (icons[i] != null) {
                    final Point size = icons[i].getSize();
                    width = Math.max(width, size.getX());
                    height = Math.max(height, size.getY());
                }
            }
        } else if (current != null) {
            final Point size = current.getSize();
            width = Math.max(width, size.getX());
            height = Math.max(height, size.getY());
        }
        // Include alignment and margins
        width += this.getInsets().left + this.getInsets().right;
        height += this.getInsets().top + this.getInsets().bottom;
        return new Point(width, height);
    }
    
    /**
     * The height is the same whatever width is given.
     */
    public final int getPreferredHeight(int width) {
        return getPreferredSize().getY();
    }
}
