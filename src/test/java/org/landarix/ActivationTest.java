/*
 * Starts the program with a protected archive added to the shipped ones and checks that every
 * start mode asks for activation, that a wrong code is refused by a dialog and not saved, and that
 * without that archive the normal start page opens.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import unnamed.ChoiceItem;
import unnamed.DialogPanel;
import unnamed.TextField;
import unnamed.TextPager;
import unnamed.Widget;

public class ActivationTest {
	private static final String SHIPPED = "index:/dict/;simple:/help/:false";

	@Test
	public void protectedArchiveAsksForActivationAndACodeIsRefused() throws Exception {
		try {
			String[] modes = { "register", "normal", "activation" }; // every mode asks
			Widget page = null, content = null;
			for (int i = 0; i < modes.length; i++) {
				page = startIn(modes[i], SHIPPED + ";simple:/locked/");
				content = ((TransferScreen) page).getContent();
				assertEquals(modes[i], "Request code: 48213775", ((ChoiceItem) content.getChild(0)).getTitle());
			}
			TextField code = (TextField) content.getChild(2);
			code.requestFocus();
			// Types 23 into the code field, then moves the focus on with -2 and fires with -5 to
			// submit it.
			Emulator.key('2');
			Emulator.key('3');
			Emulator.key(-2);
			Emulator.key(-5);
			assertEquals("23", code.getText());
			Widget root = page;
			// The dialog is added to the root widget, not to the page, so the search climbs to the
			// top of the tree.
			while (root.getParent() != null) {
				root = root.getParent();
			}
			DialogPanel dialog = (DialogPanel) root.getLastChild();
			assertEquals("Activation: The activation code was refused.", dialog.getTitle() + ": "
					+ ((TextPager) dialog.getChild(1).getChild(1)).getText());
			// Dismissing the dialog must leave the activation page in front and store no code.
			Emulator.key(-5);
			assertSame(page, Emulator.page());
			assertNull(Config.getInstance().getProperty("activationcode"));

			page = startIn("activation", SHIPPED); // no protected archive: not asked
			assertEquals("Landarix", ((ChoiceItem) ((TransferScreen) page).getContent().getChild(0)).getTitle());
		} finally {
			// Restores the normal mode and the shipped archives so later tests start as usual.
			startIn("normal", SHIPPED);
		}
	}

	/** Sets the start mode and archives as the config does, saves, and starts again. */
	private static Widget startIn(String mode, String archives) throws Exception {
		Emulator.start();
		Config.getInstance().setProperty("mode", mode);
		Config.getInstance().setProperty("archives", archives);
		Config.getInstance().save();
		// The restart reads the saved config; the result is null when no page was opened at all.
		Emulator.restart();
		return Midlet.instance.getPaging().getChildCount() == 0 ? null : Emulator.page();
	}
}
