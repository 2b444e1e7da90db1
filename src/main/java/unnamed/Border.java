/*
 * Theme borders keep fixed insets and an optional fill colour; paint fills only when the colour's
 * alpha byte is non-zero, so the default 0 paints nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Base of the theme borders: fixed insets and a fill colour drawn when its alpha bits are set. */
public abstract class Border implements Paintable {
   private final EdgeInsets insets;
   private int fillColor;

   protected Border(EdgeInsets insets) {
      this.insets = insets;
   }

   public final int getFillColor() {
      return this.fillColor;
   }

   public final void setFillColor(int fillColor) {
      this.fillColor = fillColor;
   }

   public void paint(Graphics g, int x, int y, int width, int height) {
      if((this.fillColor & 0xff000000) != 0) {
         g.setColor(this.fillColor);
         g.fillRect(x, y, width, height);
      }
   }

   public final EdgeInsets getInsets() {
      return this.insets;
   }

   /**
    * The inner rectangle is relative to the border's own origin: a 100x40 rectangle with insets of
    * 2 on every side gives (2, 2, 96, 36).
    */
   public final Rectangle getInnerBounds(Rectangle rect) {
      return new Rectangle(this.insets.left, this.insets.top, rect.getWidth() - this.insets.left - this.insets.right, rect.getHeight() - this.insets.top - this.insets.bottom);
   }
}
