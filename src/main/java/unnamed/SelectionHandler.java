/*
 * Handles picking an item in a drop-down's popup. It hides and clears the popup, returns focus to
 * the label and shows the item's name. It then records the value's index among the list's items
 * and passes the value to selectValue.
 */
package unnamed;

final class SelectionHandler implements ActionHandler {
   private final DropDownList list;

   private SelectionHandler(DropDownList list, byte ignored) {
      this.list = list;
   }

   public final void handleAction(Pair event) {
      DropDownList.getPopup(this.list).setVisible(false);
      DropDownList.clearPopup(this.list, null);
      DropDownList.getLabel(this.list).requestFocus();
      // The event's second element must be the chosen ListItem; the first is not read.
      ListItem item = (ListItem)event.getSecond();
      DropDownList.getLabel(this.list).setText(item.getName(), false);
      DropDownList.setSelection(this.list, DropDownList.getItems(this.list).indexOf(item.getValue()));
      this.list.selectValue(item.getValue());
   }

   SelectionHandler(DropDownList list) {
      this(list, (byte)0);
   }
}
