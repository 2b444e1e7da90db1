/*
 * Paints a frame from a 13-slot image array, in the order ThemeApplier fills it: edge strips at 0
 * to 3 (top, right, bottom, left), corners at 4 to 7 clockwise from top-left, and edge-centre
 * ornaments at 8 to 11. The insets come from the edge strips. paint fills the interior first, then
 * tiles the strips between the corners, then draws the corners over the strip ends, and finally
 * centres each ornament that fits between its two corners.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageBorder implements Paintable {

    private EdgeInsets insets;
    private int fillColor;

    private Image[] images;

    public ImageBorder(Image[] images, int fillColor) {

        // The array must hold exactly 13 slots, but any slot may be null.
        if (images == null || images.length != 13)
            throw new IllegalArgumentException();
        
        this.images = images;
        
        // Each inset is the thickness of its edge strip: the height of the top and bottom strips
        // and the width of the left and right strips. A null strip gives 0.
        this.insets = new EdgeInsets(images[0] == null ? 0 : images[0].getHeight(), 
                    images[3] == null ? 0 : images[3].getWidth(), 
                    images[2] == null ? 0 : images[2].getHeight(), 
                    images[1] == null ? 0 : images[1].getWidth());
        this.fillColor = fillColor;
    }

    public final void paint(Graphics g, int x, int y, int width, int height) {
        int positionX;
        int positionY;
        
        int marginLeft = insets.left;
        int marginTop = insets.top;
        int marginRight = insets.right;
        int marginBottom = insets.bottom;

        // The fill is drawn only when the alpha byte is nonzero, and it covers just the area
        // inside the insets.
        if ((fillColor & 0xff000000) != 0) {
            g.setColor(fillColor);
            g.fillRect(x + marginLeft, y + marginTop, width - marginLeft - marginRight, height - marginTop - marginBottom);
        }
        
        // The top strip is tiled from the end of the top-left corner towards the start of the
        // top-right corner. The last tile may run past endX. For example, with width 50, 8-pixel
        // corners and a 10-pixel tile, tiles go at 8, 18, 28 and 38, and the last one reaches 48,
        // under the corner drawn later at 42.
        if (images[0] != null) {
            int startX = x + (images[4] == null ? 0 : images[4].getWidth());
            int endX = x + width - (images[5] == null ? 0 : images[5].getWidth());
            int w = images[0].getWidth();
            for (positionX = startX; positionX < endX; positionX += w) {
                g.drawImage(images[0], positionX, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (images[2] != null) {
            int startX = x + (images[7] == null ? 0 : images[7].getWidth());
            int endX = x + width - (images[6] == null ? 0 : images[6].getWidth());
            int w = images[2].getWidth();
            for (positionX = startX; positionX < endX; positionX += w) {
                // The bottom anchor at y + height keeps the strip inside the area's bottom edge.
                g.drawImage(images[2], positionX, y + height, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
        if (images[3] != null) {
            int startY = y + (images[4] == null ? 0 : images[4].getHeight());
            int endY = y + height - (images[7] == null ? 0 : images[7].getHeight());
            int h = images[3].getHeight();
            for (positionY = startY; positionY < endY; positionY += h) {
                g.drawImage(images[3], x, positionY, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (images[1] != null) {
            int startY = y + (images[5] == null ? 0 : images[5].getHeight());
            int endY = y + height - (images[6] == null ? 0 : images[6].getHeight());
            int h = images[1].getHeight();
            for (positionY = startY; positionY < endY; positionY += h) {
                // The right anchor at x + width keeps the strip inside the area's right edge.
                g.drawImage(images[1], x + width, positionY, Graphics.TOP | Graphics.RIGHT);
            }
        }
        // The corners are drawn after the strips so that they cover any tile that ran past its
        // end.
        if (images[4] != null) {
            g.drawImage(images[4], x, y, Graphics.TOP | Graphics.LEFT);
        }
        
        if (images[5] != null) {
            g.drawImage(images[5], x + width, y, Graphics.TOP | Graphics.RIGHT);
        }
        
        if (images[6] != null) {
            g.drawImage(images[6], x + width, y + height, Graphics.BOTTOM | Graphics.RIGHT);
        }
        
        if (images[7] != null) {
            g.drawImage(images[7], x, y + height, Graphics.BOTTOM | Graphics.LEFT);
        }

        int w;
        // The ornament is drawn only if the width exceeds the ornament plus both top corners. For
        // example, width 40, a 20-pixel ornament and 8-pixel corners give 40 > 36, so it is drawn
        // at x+10. MIDP treats an anchor of 0 as TOP|LEFT.
        if (images[8] != null && width > (w = images[8].getWidth()) + (images[4] == null ? 0 : images[4].getWidth()) + (images[5] == null ? 0 : images[5].getWidth())) {
            g.drawImage(images[8], x + (width - images[8].getWidth()) / 2, y, 0);
        }
        
        int h;
        if (images[9] != null && height > (h = images[9].getHeight()) + (images[5] == null ? 0 : images[5].getHeight()) + (images[6] == null ? 0 : images[6].getHeight())) {
            // This ornament sits against the right edge, centred vertically, and is drawn only if
            // it fits between the top-right and bottom-right corner heights.
            g.drawImage(images[9], x + width - images[9].getWidth(), y + (height - images[9].getHeight()) / 2, 0);
        }
        
        if (images[10] != null && width > (w = images[10].getWidth()) + (images[6] == null ? 0 : images[6].getWidth()) + (images[7] == null ? 0 : images[7].getWidth())) {
            // This ornament is centred horizontally with its bottom on the area's bottom edge, and
            // it must fit between the two bottom corners.
            g.drawImage(images[10], x + (width - images[10].getWidth()) / 2, y + height - images[10].getHeight(), 0);
        }
        
        if (images[11] != null && height > (h = images[11].getHeight()) + (images[7] == null ? 0 : images[7].getHeight()) + (images[4] == null ? 0 : images[4].getHeight())) {
            // This ornament sits against the left edge, centred vertically between the bottom-left
            // and top-left corners.
            g.drawImage(images[11], x, y + (height - images[11].getHeight()) / 2, 0);
        }
    }
    
	public final int getFillColor() {
		return fillColor;
	}
	
    public final EdgeInsets getInsets() {
        return insets;
    }

    /**
     * The result is placed at the insets, relative to the given rectangle's own origin rather than
     * its position, and is shrunk by the insets on both axes.
     */
    public final Rectangle getInnerBounds(Rectangle aRectangle) {
        return new Rectangle(insets.left, insets.top, aRectangle.getWidth() - insets.right - insets.left, aRectangle.getHeight() - insets.top - insets.bottom);
    }

}
