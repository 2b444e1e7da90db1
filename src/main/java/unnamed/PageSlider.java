/*
 * Runs one animation step of a TextPager per call: while two page images are held it pushes the
 * old page out by a quarter width per step, then brings the drag offset back to zero, and
 * meanwhile halves any inner scroll offset and repaints the page image. When none of these moved,
 * it stops the pager's repainter.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/** Animates a TextPager: slides the old page out and the new one in, and eases scrolling. */
final class PageSlider implements Runnable {
   private final TextPager pager;

   PageSlider(TextPager pager) {
      this.pager = pager;
   }

   public final void run() {
      boolean busy = false;
      Vector images = TextPager.getPageImages(this.pager);
      int drag = TextPager.getDragOffset(this.pager);
      int width = this.pager.getWidth();
      boolean reverse = TextPager.isReverseDirection(this.pager);
      // E.g. 240 pixels wide gives 60, so a page leaves in four steps; the minimum of 1 keeps a
      // narrow pager moving.
      int step = Math.max(width / 4, 1);
      if(images.size() > 1) {
         // the old page leaves
         drag = reverse?TextPager.addDragOffset(this.pager, step):TextPager.subtractDragOffset(this.pager, step);
         // Once the old page has moved a full width it is dropped and the offset set to a full
         // width on the opposite side, from which the new page slides in.
         if(Math.abs(drag) >= width) {
            images.removeElementAt(0);
            TextPager.setDragOffset(this.pager, reverse?-width:width);
         }

         busy = true;
      } else if(drag != 0) {
         // the new page comes in
         if(Math.abs(drag) <= step) {
            TextPager.setDragOffset(this.pager, 0);
         } else if(drag > 0) {
            TextPager.subtractDragOffset(this.pager, step);
         } else {
            TextPager.addDragOffset(this.pager, step);
         }

         busy = true;
      }

      int inner = TextPager.getInnerOffset(this.pager);
      Image image = TextPager.getPageImage(this.pager);
      if(inner != 0 && image != null) {
         // Halves the offset each step, e.g. 20, 10, 5, 3, 2, then removes the last 2 or less at
         // once.
         TextPager.subtractInnerOffset(this.pager, Math.abs(inner) > 2?inner / 2:inner);
         TextPager.paintLines(this.pager, image.getGraphics(), image.getWidth(), image.getHeight(), 0);
         busy = true;
      }

      this.pager.repaint();
      if(!busy) {
         TextPager.getRepainter(this.pager).setRunning(false);
      }
   }
}
