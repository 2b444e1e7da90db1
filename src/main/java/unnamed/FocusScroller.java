/*
 * Keeps a picker scrolled to its focused item by moving the panel by the item's index minus the
 * picker's top index, e.g. index 7 with top 4 moves by 3. An action also fires the selected text,
 * and a string callback reacts only to "Focused" on a focused item.
 */
package unnamed;

final class FocusScroller implements ActionHandler, StringCallback {
   private final PickerPanel panel;

   private FocusScroller(PickerPanel panel, byte unused) {
      this.panel = panel;
   }

   public final void handleAction(Pair pair) {
      Widget focused = PickerPanel.getItems(this.panel).getFocusedChild();
      int index = PickerPanel.getItems(this.panel).indexOfChild(focused);
      this.panel.move(index - PickerPanel.getPicker(this.panel).getTopIndex());
      this.panel.fireEvent(PickerPanel.getPicker(this.panel).getSelectedText());
   }

   public final void onString(Object source, String property) {
      ChoiceItem item;
      if("Focused".equals(property) && (item = (ChoiceItem)source).isFocused()) {
         this.panel.move(PickerPanel.getItems(this.panel).indexOfChild(item) - PickerPanel.getPicker(this.panel).getTopIndex());
      }

   }

   FocusScroller(PickerPanel panel) {
      this(panel, (byte)0);
   }
}
