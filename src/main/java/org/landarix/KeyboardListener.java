/*
 * Switches a page's on-screen keyboard when one of its check boxes is checked: the box's user data
 * holds the keyboard, and the page keeps which keyboard is active.
 */
package org.landarix;

import unnamed.ActionHandler;
import unnamed.CheckBox;
import unnamed.Keyboard;
import unnamed.Pair;

/**
 * The keyboard check boxes of a page: the checked one's keyboard becomes the active one.
 */
final class KeyboardListener implements ActionHandler {
	private final PagedScreen screen;

	KeyboardListener(PagedScreen screen) {
		this.screen = screen;
	}

	public void handleAction(Pair context) {
		CheckBox box = (CheckBox) context.getFirst();
		Keyboard active = PagedScreen.getActiveKeyboard(screen);
		Keyboard chosen = (Keyboard) box.getUserData();
		if (box.isChecked() && chosen != active) {
			// Only a keyboard now shown on the page is swapped in place; a hidden one just changes
			// the active choice, which KeyboardToggle shows next time.
			if (active.getParent() == screen) {
				screen.removeChild(active);
				screen.addChild(chosen);
				chosen.setVisible(true);
			}
			PagedScreen.setActiveKeyboard(screen, chosen);
			screen.invalidate();
			screen.repaint();
		}
	}
}
