/*
 * Lets the user drag the owning dialog's popup: a press (type 4) records a reference point, and
 * each drag (type 7) shifts the popup by the movement since that point, mirrored horizontally in
 * right-to-left layouts.
 */
package unnamed;

final class DragHandler extends TextLabel {
   private int lastX;
   private int lastY;
   private final DialogPanel theDialog;

   private DragHandler(DialogPanel dialog, byte unused) {
      this.theDialog = dialog;
   }

   public final void onPointer(int type, int x, int y, int unused) {
      switch(type) {
      case 4:
         this.lastX = x;
         this.lastY = y;
         return;
      case 7:
         // ignore small movements
         if(Math.abs(x - this.lastX) <= 5 && Math.abs(y - this.lastY) <= 5) {
            break;
         }

         DialogPanel.getPopup(this.theDialog).setPosition(DialogPanel.getPopup(this.theDialog).getX() + (this.theDialog.isRightToLeft() ? this.lastX - x : x - this.lastX), DialogPanel.getPopup(this.theDialog).getY() + y - this.lastY);
         // The reference point only advances after a real move, so several small drags add up
         // until together they pass the 5 pixel threshold.
         this.lastX = x;
         this.lastY = y;
         break;
      default:
         break;
      }
   }

   DragHandler(DialogPanel dialog) {
      this(dialog, (byte)0);
   }
}
