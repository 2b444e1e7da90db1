/*
 * Wraps an Image that may be null. In that case the size calls report zero and the paint calls
 * draw nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Holds an optional image and paints it at a position. */
public class ImageBox {
   private Image image;

   public void paint(Graphics graphics, int x, int y) {
      // MIDP Graphics treats anchor 0 as TOP|LEFT, so (x, y) is the image's top-left corner.
      this.paint(graphics, x, y, 0);
   }

   public Point getSize() {
      return this.image == null?new Point(0, 0):new Point(this.image.getWidth(), this.image.getHeight());
   }

   public int getWidth() {
      return this.image == null?0:this.image.getWidth();
   }

   public int getHeight() {
      return this.image == null?0:this.image.getHeight();
   }

   public ImageBox() {
   }

   public ImageBox(Image image) {
      this.image = image;
   }

   public void paint(Graphics graphics, int x, int y, int anchor) {
      if(this.image != null) {
         graphics.drawImage(this.image, x, y, anchor);
      }

   }
}
