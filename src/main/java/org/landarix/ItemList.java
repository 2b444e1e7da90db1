package org.landarix;

import unnamed.ActionHandler;
import unnamed.Pair;
import unnamed.Widget;

/**
 * The link listener of a page: choosing an item runs the action kept in its user data.
 */
public final class ItemList implements ActionHandler {
	public void handleAction(Pair context) {
		Object action = ((Widget) context.getFirst()).getUserData();
		if (action != null) {
			Midlet.instance.processAction(action.toString());
		}
	}
}
