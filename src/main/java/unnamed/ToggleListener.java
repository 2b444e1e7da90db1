/*
 * Forwards a dialog button action with its second value set to whether the source was the popup's
 * OK button. It then hides the dialog when button flag 32 is set and flag 1 is clear.
 */
package unnamed;

final class ToggleListener implements ActionHandler {
   private final DialogPanel dialog;

   private ToggleListener(DialogPanel dialog, byte unused) {
      this.dialog = dialog;
   }

   public final void handleAction(Pair pair) {
      boolean equals = PopupPanel.getOkButton(DialogPanel.getPopup(this.dialog)).equals(pair.getFirst());
      pair.setSecond(new Boolean(equals));
      this.dialog.dispatchEvent(pair);
      if((DialogPanel.getButtonFlags(this.dialog) & 32) > 0 && (DialogPanel.getButtonFlags(this.dialog) & 1) == 0) {
         this.dialog.setVisible(false);
      }

   }

   ToggleListener(DialogPanel dialog) {
      this(dialog, (byte)0);
   }
}
