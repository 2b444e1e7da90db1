package org.landarix;

import unnamed.ActionHandler;
import unnamed.Keyboard;
import unnamed.Pair;

/**
 * The keyboard button of a page: shows the active on-screen keyboard, or hides it.
 */
final class KeyboardToggle implements ActionHandler {
	private final PagedScreen screen;

	KeyboardToggle(PagedScreen screen) {
		this.screen = screen;
	}

	public void handleAction(Pair context) {
		Keyboard keyboard = PagedScreen.getActiveKeyboard(screen);
		if (keyboard.getParent() != screen) {
			screen.addChild(keyboard);
			keyboard.setVisible(true);
		} else {
			screen.removeChild(keyboard);
		}
		screen.invalidate();
		screen.repaint();
	}
}
