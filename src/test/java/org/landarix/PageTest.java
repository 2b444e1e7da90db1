/*
 * Checks the demo page that the start page links to: the elements it builds, navigation back by
 * key, button and drag, check boxes, radio options and a drop-down that write config values,
 * keypad and on-screen keyboard input in a text field, and a page built straight from markup. Each
 * test reaches the page as a user does through openDemo and reads widgets by type and position
 * with child and find. The hints, pace and language config values are shared state that the tests
 * set or restore.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

import unnamed.CheckBox;
import unnamed.ChoiceItem;
import unnamed.Divider;
import unnamed.DropDownList;
import unnamed.IconCarousel;
import unnamed.ImageBox;
import unnamed.NamedValue;
import unnamed.PageBuilder;
import unnamed.TextField;
import unnamed.VirtualKeyboard;
import unnamed.Widget;

public class PageTest {
	@Test
	public void demoPageFromTheStartLinkBuildsEveryElement() throws Exception {
		Config.getInstance().setProperty("hints", ""); // empty, as before the first choice
		Config.getInstance().setProperty("pace", "");
		TransferScreen page = openDemo();
		ChoiceItem header = (ChoiceItem) child(page, ChoiceItem.class, 0);
		assertEquals("Page elements", header.getTitle());
		// The header is a disabled item with its own background colour; the link below it is
		// enabled.
		assertEquals(0xFFD9E6F2, header.getBackColor());
		assertFalse(header.isEnabled());
		assertTrue(find(page, "Read the garden text").isEnabled());

		IconCarousel carousel = (IconCarousel) child(page, IconCarousel.class, 0);
		ImageBox first = carousel.getIcon();
		// Within a second the first carousel has moved on to another icon.
		Thread.sleep(1000);
		assertNotSame(first, carousel.getIcon());
		assertNotNull(((IconCarousel) child(page, IconCarousel.class, 1)).getIcon());
		assertNotNull(child(page, Divider.class, 1));

		assertNotNull(child(page, TextField.class, 0));
		assertFalse(((CheckBox) child(page, CheckBox.class, 0)).isChecked());
		assertFalse(((CheckBox) child(page, CheckBox.class, 2)).isChecked());
		DropDownList select = (DropDownList) child(page, DropDownList.class, 0);
		assertEquals(2, select.getItemCount());
		assertEquals("en", ((NamedValue) select.getSelectedItem()).value);
		// content, back button, keyboard button and a check box for each keyboard
		assertEquals(3 + m().getKeyboards().length, page.getChildCount());

		// embedded pages: the share menu's items join the page (all of them), the text reader is kept whole
		assertTrue(find(page, Config.getInstance().getText("transfer.sms")).isEnabled());
		assertNotNull(find(page, Config.getInstance().getText("back")));
		assertTrue(child(page, MainScreen.class, 0).getHeight() > 28);
	}

	@Test
	public void linkRunsItsHrefAndBackButtonKeysAndDragGoBack() throws Exception {
		TransferScreen page = openDemo();
		find(page, "Read the garden text").requestFocus();
		// Fire on the link opens the garden text in a MainScreen; key -11 closes it and returns
		// the same page object, not a rebuilt one.
		Emulator.key(-5);
		Thread.sleep(600);
		assertTrue(Emulator.page() instanceof MainScreen);
		Emulator.key(-11);
		Thread.sleep(600);
		assertSame(page, Emulator.page());

		// Key -3, a tap on the second child, and a rightward drag across the divider row from x 20
		// to 150 each lead back to the start page.
		Emulator.key(-3);
		assertBackToStart();
		page = openDemo();
		click(page.getChild(1));
		assertBackToStart();
		page = openDemo();
		int y = Emulator.at(child(page, Divider.class, 0))[1];
		m().getCanvas().pointerPressed(20, y);
		for (int x = 30; x <= 150; x += 10) {
			m().getCanvas().pointerDragged(x, y);
		}
		m().getCanvas().pointerReleased(150, y);
		assertBackToStart();
	}

	@Test
	public void boxesRadiosAndOptionsFollowTheirActionsAndRunThem() throws Exception {
		Config.getInstance().setProperty("hints", "true");
		Config.getInstance().setProperty("pace", "fast");
		TransferScreen page = openDemo();
		CheckBox hints = (CheckBox) child(page, CheckBox.class, 0);
		CheckBox slow = (CheckBox) child(page, CheckBox.class, 1);
		CheckBox fast = (CheckBox) child(page, CheckBox.class, 2);
		assertTrue(hints.isChecked());
		assertFalse(slow.isChecked());
		assertTrue(fast.isChecked());

		choose(hints);
		assertFalse(hints.isChecked());
		assertEquals("false", Config.getInstance().getProperty("hints"));
		// Slow and fast act as radio options: firing slow twice leaves it checked, clears fast and
		// stores slow, while the hints box has toggled off and stored false.
		choose(slow);
		choose(slow);
		assertTrue(slow.isChecked());
		assertFalse(fast.isChecked());
		assertEquals("slow", Config.getInstance().getProperty("pace"));

		DropDownList select = (DropDownList) child(page, DropDownList.class, 0);
		// Fire opens the list, down moves to fa and fire picks it; the finally block sets English
		// again for later tests.
		choose(select);
		Thread.sleep(300);
		Emulator.key(-2);
		Emulator.key(-5);
		try {
			assertEquals("fa", ((NamedValue) select.getSelectedItem()).value);
			assertEquals("fa", Config.getInstance().getProperty("language"));
		} finally {
			m().doCommand("language", new String[] { "en" });
		}
	}

	@Test
	public void textFieldTakesKeypadMultiTapAndTheOnScreenKeyboards() throws Exception {
		TransferScreen page = openDemo();
		TextField field = (TextField) child(page, TextField.class, 0);
		field.requestFocus();
		// Multi-tap on the keypad: 2 twice types b, then 3 types d.
		Emulator.key('2');
		Emulator.key('2');
		Emulator.key('3');
		assertEquals("bd", field.getText());

		Widget button = page.getChild(2);
		// The page's third child opens a keyboard appended as its last child, whose second key
		// types 1; the fifth child swaps in a different keyboard, whose second key types U+06F1,
		// the extended Arabic-Indic digit one.
		click(button);
		VirtualKeyboard keyboard = (VirtualKeyboard) page.getChild(page.getChildCount() - 1);
		Widget row = field.getParent(); // still in view above the keyboard
		assertTrue(row.getY() + row.getHeight() <= page.getContent().getHeight());
		click(keyboard.getChild(1));
		assertEquals("bd1", field.getText());
		click(page.getChild(4));
		VirtualKeyboard other = (VirtualKeyboard) page.getChild(page.getChildCount() - 1);
		assertNotSame(keyboard, other);
		click(other.getChild(1));
		assertEquals("bd1\u06f1", field.getText());
		click(button);
		assertFalse(page.getChild(page.getChildCount() - 1) instanceof VirtualKeyboard);
	}

	@Test
	public void aStyledInputBuildsWithTheRestOfThePage() throws Exception {
		Emulator.start();
		// A text input with a class attribute must not stop the paragraph after it from being
		// built.
		TransferScreen page = (TransferScreen) new PageBuilder().parseReader(new StringReader(
				"<page><input type=\"text\" class=\"link\" value=\"x\"/><p>after</p></page>"), null);
		assertEquals("x", ((TextField) child(page, TextField.class, 0)).getText());
		assertEquals("after", ((ChoiceItem) child(page, ChoiceItem.class, 0)).getTitle());
	}

	private static Midlet m() {
		return Midlet.instance;
	}

	/** Goes back to the start page and opens the demo page by its link there, as a user does. */
	private static TransferScreen openDemo() throws Exception {
		// The root is the paging's grandparent, holding more than one child until the logo is
		// gone; the wait is capped at 50 polls of 100 ms.
		Widget root = Emulator.start().getPaging().getParent().getParent();
		for (int i = 0; i < 50 && root.getChildCount() > 1; i++) {
			Thread.sleep(100); // the logo leaves
		}
		// Closes pages until only the start page remains, giving each time to leave.
		while (m().getPaging().getChildCount() > 1) {
			m().doCommand("back");
			Thread.sleep(500);
		}
		find((TransferScreen) Emulator.page(), "Page elements").requestFocus();
		Emulator.key(-5);
		Thread.sleep(600);
		return (TransferScreen) Emulator.page();
	}

	private static void assertBackToStart() throws Exception {
		Thread.sleep(600);
		assertEquals(1, m().getPaging().getChildCount());
	}

	private static void choose(Widget w) {
		w.requestFocus();
		Emulator.key(-5);
	}

	/** The n-th item of the given type in the page's content, form fields unwrapped. */
	private static Widget child(TransferScreen page, Class type, int n) {
		for (int i = 0; i < page.getContent().getChildCount(); i++) {
			Widget w = page.getContent().getChild(i);
			w = w instanceof ScreenWrapper ? ((ScreenWrapper) w).getContent() : w;
			// n counts down over matches of the type, so an n of 0 returns the first; items
			// wrapped in a ScreenWrapper are matched by their content.
			if (type.isInstance(w) && n-- == 0) {
				return w;
			}
		}
		return null;
	}

	private static ChoiceItem find(TransferScreen page, String title) {
		// Scans ChoiceItems in order until child returns null, giving the first with exactly this
		// title, or null.
		for (int i = 0; child(page, ChoiceItem.class, i) != null; i++) {
			if (title.equals(((ChoiceItem) child(page, ChoiceItem.class, i)).getTitle())) {
				return (ChoiceItem) child(page, ChoiceItem.class, i);
			}
		}
		return null;
	}

	private static void click(Widget w) {
		int[] p = Emulator.at(w);
		m().getCanvas().pointerPressed(p[0], p[1]);
		m().getCanvas().pointerReleased(p[0], p[1]);
	}
}
