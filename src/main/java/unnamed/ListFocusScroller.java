/*
 * Keeps a focused child of an ItemList in view. On a "Focused" change to a focused widget, it
 * scrolls the list by however far the child sticks out above the top or below the bottom.
 */
package unnamed;

final class ListFocusScroller implements StringCallback {
   private final ItemList list;

   private ListFocusScroller(ItemList list, byte ignored) {
      this.list = list;
   }

   public final void onString(Object source, String property) {
      if("Focused".equals(property)) {
         Widget widget;
         if((widget = (Widget)source).isFocused()) {
            if(widget.getY() < 0) {
               ItemList.scrollByOffset(this.list, -widget.getY());
            } else if(widget.getY() + widget.getHeight() > this.list.getHeight()) {
               // For example, a child at y 90 with height 20 in a list 100 high scrolls by -10. A
               // child at y -15 scrolls by +15.
               ItemList.scrollByOffset(this.list, this.list.getHeight() - (widget.getY() + widget.getHeight()));
            }
         }
      }

   }

   ListFocusScroller(ItemList list) {
      this(list, (byte)0);
   }
}
