package org.landarix;

import unnamed.ActionHandler;
import unnamed.Pair;

/**
 * The back button of a page: goes back to the previous page.
 */
final class BackButtonHandler implements ActionHandler {
	BackButtonHandler(PagedScreen screen) {
	}

	public void handleAction(Pair context) {
		Midlet.instance.doCommand("back", null);
	}
}
