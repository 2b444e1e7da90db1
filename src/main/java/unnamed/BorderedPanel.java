package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A border that fills its area with the fill color and outlines it with
 * the border color. Each color is drawn only if its alpha bits are set.
 */
public final class BorderedPanel extends Border {
    private int borderColor;

    private static final EdgeInsets defaultPadding =
        new EdgeInsets(2, 2, 2, 2);

    public BorderedPanel(int borderColor) {
        super(defaultPadding);
        this.borderColor = borderColor;
    } // BorderedPanel

    /**
     * Paints the border.
     */
    public final void paint(Graphics g, int x, int y, int w, int h) {
        // Drawing is done relative to (x, y), and the translate is undone at the end so the
        // caller's origin is left as it was.
        g.translate(x, y);

        // A color whose bits above the low 24 are all zero, such as 0x00FFFFFF, is treated as
        // absent and skipped.
        if ((getFillColor() & ~0xFFFFFF) != 0) {
            g.setColor(getFillColor());
            g.fillRect(0, 0, w, h);
        }

        if ((borderColor & ~0xFFFFFF) != 0) {
            g.setColor(borderColor);

            // paints a simple 4 line box:
            g.drawLine(0, 0, 0, h - 1); // left
            // Starts at x = 1 because the left line already covers pixel (0, 0).
            g.drawLine(1, 0, w - 1, 0); // top
            g.drawLine(0, h - 1, w - 1, h - 1); // bottom
            g.drawLine(w - 1, 0, w - 1, h - 1); // right
        }

        g.translate(-x, -y);
    } // paintBorderedBox
} // BorderedPanel
