/*
 * Draws a scroll thumb scaled from logical units to pixels, using the SCROLL skin when present and
 * otherwise a filled rectangle in the foreground color. setThumb stores the start, length and
 * range in the same units and repaints. Orientation 1 scales them along the height, and any other
 * orientation along the width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar extends Widget {
    private int orientation;
    private int thumbStart;
    private int thumbLength;
    /**
     * Starts at 1 so that painting before the first setThumb does not divide by zero.
     */
    private int range = 1;
    private Paintable skin;
    private int thickness;

    // The bar always starts out vertical; the argument is not used.
    public ScrollBar(int initialOrientation) {
        this.setEnabled(false);
        this.setOrientation(1);
    }

    public final void setDisplayManager(ValueRegistry registry) {
        this.skin = registry.getPaintable("SCROLL");
        Integer configured;
        // When SCROLL-THICKNESS is absent, the thickness falls back to 3 pixels.
        this.thickness = (configured = registry.getInt("SCROLL-THICKNESS")) == null ? 3 : configured.intValue();
        super.setDisplayManager(registry);
    }

    public final Point getPreferredSize() {
        // The preferred size is a square of the thickness, and ScrollPane uses its x part as the
        // bar width.
        return new Point(this.thickness, this.thickness);
    }

    protected final void onPaint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        g.setColor(this.getForeColor());
        int length;
        int start;
        if (this.orientation == 1) {
            // For example, length 100 over range 400 on a 200 px bar gives 50 px, and start 200
            // gives an offset of 100 px. Integer division truncates.
            length = this.thumbLength * height / this.range;
            start = this.thumbStart * height / this.range;
            if (this.skin != null) {
                this.skin.paint(g, 0, start, width, length);
            } else {
                g.fillRect(0, start, width, length);
            }
        } else {
            length = this.thumbLength * width / this.range;
            start = this.thumbStart * width / this.range;
            if (this.skin == null) {
                g.fillRect(start, 0, length, height);
            } else {
                this.skin.paint(g, start, 0, length, height);
            }

        }
    }

    public final void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            this.invalidate();
        }

    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final void setThumb(int start, int length, int range) {
        this.thumbStart = start;
        this.thumbLength = length;
        this.range = range;
        this.repaint();
    }

    /**
     * The length and range stay as last set, so only the thumb moves.
     */
    public final void setPosition(int start) {
        this.setThumb(start, this.thumbLength, this.range);
    }
}
