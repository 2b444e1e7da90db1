/*
 * Paints a rounded rectangle whose insets equal the corner radius plus the thickness on every
 * side, so content stays clear of the curved corners.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Border that fills and outlines a rounded rectangle. */
public final class RoundedBorder extends Border {
   /** Outline color; drawn only when its top byte is non-zero. */
   private int outlineColor;
   private int cornerRadius;
   /** Inset of the painted shape from the outer bounds. */
   private int thickness;

   public RoundedBorder(int outlineColor, int fillColor, int cornerRadius, int thickness) {
      super(new EdgeInsets(cornerRadius + thickness, cornerRadius + thickness, cornerRadius + thickness, cornerRadius + thickness));
      this.outlineColor = outlineColor;
      this.setFillColor(fillColor);
      this.cornerRadius = cornerRadius;
      this.thickness = thickness;
   }

   public final void paint(Graphics graphics, int x, int y, int width, int height) {
      int previousColor = graphics.getColor();
      // drawRoundRect and fillRoundRect take the arc's full diameter, hence twice the radius.
      int arc = this.cornerRadius << 1;
      // The fill is painted only when its top byte is non-zero, so a colour written as 0x00RRGGBB
      // switches the fill off. The shape is inset by thickness on each side and one more pixel, so
      // the right and bottom outline stays inside the bounds. For example, width 50 with thickness
      // 2 gives 45.
      if((this.getFillColor() & 0xFF000000) != 0) {
         graphics.setColor(this.getFillColor());
         graphics.fillRoundRect(x + this.thickness, y + this.thickness, width - 1 - (this.thickness << 1), height - 1 - (this.thickness << 1), arc, arc);
      }

      if((this.outlineColor & 0xFF000000) != 0) {
         graphics.setColor(this.outlineColor);
         graphics.drawRoundRect(x + this.thickness, y + this.thickness, width - 1 - (this.thickness << 1), height - 1 - (this.thickness << 1), arc, arc);
      }

      // Restores the caller's colour so later drawing is not tinted.
      graphics.setColor(previousColor);
   }
}
