/*
 * Draws one solid separator line in the foreground color inside the widget's inner bounds. Type 1
 * gives a vertical line and any other type a horizontal one. A divider starts disabled with type 2
 * and asks for a 3 by 3 pixel size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Divider extends Widget {
   private int type;
   private int strokeStyle;

   private Divider(int type, int unused) {
      this.setEnabled(false);
      this.type = type;
      this.strokeStyle = 0;
   }

   public Divider(int unused) {
      this(2, 0);
   }

   public final void setType(int type) {
      if(this.type != type) {
         this.type = type;
         this.repaint();
      }

   }

   public final int getType() {
      return this.type;
   }

   protected final void paintWidget(Graphics graphics) {
      // The caller's color is saved here and put back after drawing, so painting a divider leaves
      // the graphics color as it found it.
      int color = graphics.getColor();
      Rectangle bounds = this.getInnerBounds();
      graphics.setColor(this.getForeColor());
      graphics.setStrokeStyle(this.strokeStyle);
      if(this.type == 1) {
         graphics.drawLine(bounds.getWidth() / 2, bounds.getY(), bounds.getWidth() / 2, bounds.getY() + bounds.getHeight());
      } else {
         graphics.drawLine(bounds.getX(), this.getHeight() / 2, bounds.getX() + bounds.getWidth(), this.getHeight() / 2);
      }

      graphics.setColor(color);
   }

   public final int getPreferredHeight(int width) {
      return 3;
   }

   public final Point getPreferredSize() {
      return new Point(3, 3);
   }
}
