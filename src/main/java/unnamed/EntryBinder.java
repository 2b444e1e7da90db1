/*
 * Finds the first item in the owning list whose data equals the pair's first element, stores that
 * item as the pair's second element and passes the pair to the owner's dispatchEvent.
 */
package unnamed;

import java.util.Enumeration;

final class EntryBinder implements ActionHandler {
	private final ItemList owner;

	EntryBinder(ItemList aOwner) {
        this.owner = aOwner;
	}
	
    public final void handleAction(Pair pair) {
        Enumeration it = ItemList.getItems(owner).elements();
        while (it.hasMoreElements()) {
        	ListItem control;
            // Only the first match is dispatched; when nothing matches, the pair is dropped
            // without dispatch.
            if ((control = (ListItem) it.nextElement()).data.equals(pair.getFirst())) {
                pair.setSecond(control);
                owner.dispatchEvent(pair);
                return;
            }
        }
    }
}
