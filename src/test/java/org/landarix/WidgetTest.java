/*
 * Drives the program's widgets as a user would, through Emulator and pointer events sent straight
 * to the MainCanvas, and checks the effect on text fields, Config and widget state. Most tests
 * open a page with open(), look up widgets by type and place in a depth-first walk with find(),
 * and tap or drag them at their centres. Those centres are in screen coordinates, summed up the
 * parent chain. Child indexes into the page and the keyboard follow their layouts, so changing
 * either moves them. Two tests exercise PeriodicRunner and PagingPane without any page.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.ActionHandler;
import unnamed.CheckBox;
import unnamed.DialogPanel;
import unnamed.DropDownList;
import unnamed.MainCanvas;
import unnamed.Pair;
import unnamed.PeriodicRunner;
import unnamed.PagingPane;
import unnamed.TextField;
import unnamed.VirtualKeyboard;
import unnamed.Widget;

/** The widgets on the program's own page of elements: on-screen keyboard, dialog, drop-down list, check boxes. */
public class WidgetTest {
	@Test
	public void theOnScreenKeyboardTypesIntoTheFocusedField() throws Exception {
		Widget page = open("html:/pages/demo.xml");
		TextField field = (TextField) find(page, TextField.class, 0);
		// The keyboard button is found by its place just before the first check box, so adding a
		// widget between them moves it.
		int bar = keyboardButton(page);
		Widget keyboard = showKeyboard(page, field, bar);
		tap(keyboard.getChild(34)); // h
		tap(keyboard.getChild(22)); // i
		assertEquals("hi", field.getText());
		Emulator.key('q');
		assertEquals("a letter key adds its character at the cursor", "hiq", field.getText());
		assertTrue("the field is scrolled into view above the keyboard",
				top(field) >= 0 && top(field) + field.getHeight() <= top(keyboard));
		tap(page.getChild(bar));
	}

	@Test
	public void keyboardShiftCapsArrowsBackspaceAndLayouts() throws Exception {
		Widget page = open("html:/pages/demo.xml");
		TextField field = (TextField) find(page, TextField.class, 0);
		int bar = keyboardButton(page);
		Widget keyboard = showKeyboard(page, field, bar);
		// On this layout, indexes 34, 41 and 28 are the h, shift and caps keys. Each tap below is
		// one key press.
		Widget h = keyboard.getChild(34), shift = keyboard.getChild(41), caps = keyboard.getChild(28);
		// Trace: shift then h gives H, and the shift is then spent, so the next h gives h. With
		// caps on, h gives H. Shift under caps gives h, and caps is then turned off, for HhHh.
		tap(shift);
		tap(h);
		tap(h);
		tap(caps);
		tap(h);
		tap(shift);
		tap(h);
		tap(caps);
		assertEquals("shift holds for one key, and undoes caps", "HhHh", field.getText());
		// Left puts the cursor before the last h, so the x goes in between, giving HhHxh.
		tap(keyboard.getChild(59)); // left
		tap(keyboard.getChild(43)); // x
		assertEquals("HhHxh", field.getText());
		// Backspace removes the x before the cursor, giving HhHh. Right moves past the last h, and
		// a second backspace removes that h, leaving HhH.
		tap(keyboard.getChild(13)); // backspace
		tap(keyboard.getChild(60)); // right
		tap(keyboard.getChild(13));
		assertEquals("HhH", field.getText());

		tap(page.getChild(bar + 2)); // the fa keyboard
		// The keyboard is looked up again after the layout switch, and the same index 34 now types
		// the fa layout's character.
		keyboard = find(page, VirtualKeyboard.class, 0);
		tap(keyboard.getChild(34));
		assertEquals("HhH\u0627", field.getText());
		tap(page.getChild(bar));
	}

	@Test
	public void aDialogAnswersOkOrCancelByPointerAndKeys() throws Exception {
		Emulator.start();
		// A one-element array lets the anonymous listener store the dialog's answer, which is the
		// second value of the event pair.
		final Object[] answer = new Object[1];
		ActionHandler listener = new ActionHandler() {
			public void handleAction(Pair event) {
				answer[0] = event.getSecond();
			}
		};
		DialogPanel dialog = show(listener);
		// Child 1 of the dialog is the panel. Within it, child 0 is the title, and children 4 and
		// 5 answer TRUE and FALSE when tapped below.
		Widget panel = dialog.getChild(1);
		int y = panel.getY();
		drag(panel.getChild(0), -30); // its title moves it
		assertEquals(y - 30, panel.getY());
		tap(panel.getChild(5));
		assertEquals(Boolean.FALSE, answer[0]);
		// Answering hides the dialog, so each later case shows a new one.
		assertFalse(dialog.isVisible());

		tap(show(listener).getChild(1).getChild(4));
		assertEquals(Boolean.TRUE, answer[0]);

		show(listener);
		Emulator.key(-5); // OK has the focus
		assertEquals(Boolean.TRUE, answer[0]);
		show(listener);
		// -2 moves the focus down from OK, so -5 then answers FALSE. These are the codes
		// ReaderTest names DOWN and FIRE.
		Emulator.key(-2);
		Emulator.key(-5);
		assertEquals(Boolean.FALSE, answer[0]);
		show(listener);
		Emulator.key(-2);
		Emulator.key(-1); // up goes back to OK
		Emulator.key(-5);
		assertEquals(Boolean.TRUE, answer[0]);
	}

	@Test
	public void theDropDownListChoosesByPointerAndKeys() throws Exception {
		Widget page = open("html:/pages/demo.xml");
		DropDownList select = (DropDownList) find(page, DropDownList.class, 0);
		try {
			select.requestFocus(); // scrolls it into view
			tap(select.getChild(1)); // the arrow opens the list
			// The open list is searched for from the top of the widget tree, because find only
			// walks the subtree it is given.
			Widget root = page;
			while (root.getParent() != null) {
				root = root.getParent();
			}
			// Tapping the list's second item chooses fa, which is stored in Config as the
			// language.
			tap(find(root, unnamed.ItemList.class, 0).getChild(1));
			assertEquals("fa", Config.getInstance().getProperty("language"));
			assertEquals("\u0641\u0627\u0631\u0633\u06cc", select.getSelectedItem().toString());

			// With the focus still on the list, FIRE, UP and FIRE choose the item above fa,
			// expected to be en.
			Emulator.key(-5);
			Emulator.key(-1);
			Emulator.key(-5);
			assertEquals("en", Config.getInstance().getProperty("language"));
			assertEquals("English", select.getSelectedItem().toString());
		} finally {
			// The language is set back to en even when an assertion fails, because it stays in
			// Config for later tests.
			Midlet.instance.processAction("command:language:en");
		}
	}

	@Test
	public void aRadioGroupKeepsOneChoiceAndACheckBoxRunsItsAction() throws Exception {
		Widget page = open("html:/pages/demo.xml");
		// The three check boxes are taken by their order in the page tree: hints, then the slow
		// and fast choices of one group.
		CheckBox hints = (CheckBox) find(page, CheckBox.class, 0);
		CheckBox slow = (CheckBox) find(page, CheckBox.class, 1);
		CheckBox fast = (CheckBox) find(page, CheckBox.class, 2);
		hints.requestFocus(); // scrolls it into view
		// The state is read first, so the test holds whether hints starts on or off. Config stores
		// it as the string true or false.
		boolean shown = hints.isChecked();
		tap(hints);
		assertEquals(String.valueOf(!shown), Config.getInstance().getProperty("hints"));

		fast.requestFocus();
		tap(fast);
		assertEquals("fast", Config.getInstance().getProperty("pace"));
		assertFalse(slow.isChecked());
		// UP moves the focus from fast to slow and FIRE picks it, so the group keeps one choice
		// and pace follows it.
		Emulator.key(-1);
		Emulator.key(-5);
		assertEquals("slow", Config.getInstance().getProperty("pace"));
		assertTrue(slow.isChecked());
		assertFalse(fast.isChecked());
	}

	@Test
	public void paintingTheScreenLeavesTheCallersTranslation() throws Exception {
		Emulator.start();
		// The canvas paints into an off-screen image whose graphics are already translated by (3,
		// 4). Any translation that paint leaves in place shows up as a changed origin.
		Graphics g = Image.createImage(240, 320).getGraphics();
		g.translate(3, 4);
		Midlet.instance.getCanvas().paint(g);
		assertEquals(3, g.getTranslateX());
		assertEquals(4, g.getTranslateY());
	}

	@Test
	public void aTimerRestartedFromItsTaskRunsOnTheNewThreadOnly() throws Exception {
		// A Vector, whose methods are synchronized, collects the thread of each run, because the
		// runs happen on the timer's threads.
		final Vector runs = new Vector(); // the thread of each run
		final PeriodicRunner[] timer = new PeriodicRunner[1];
		timer[0] = new PeriodicRunner(new Runnable() {
			public void run() {
				runs.addElement(Thread.currentThread());
				if (runs.size() == 1) {
					timer[0].stop(); // a task stops its timer, and the timer is started again
					timer[0].start();
				}
			}
		}, 50);
		timer[0].start();
		// 300 ms gives the restarted timer several 50 ms periods to run in.
		Thread.sleep(300);
		timer[0].stop();
		assertTrue(runs.size() > 1);
		// lastIndexOf giving 0 means the first thread appears only at index 0, so the timer that
		// was stopped never ran the task again.
		assertEquals("the first thread ran once", 0, runs.lastIndexOf(runs.elementAt(0)));
	}

	@Test
	public void aPagingPaneStartedEmptySlidesInItsFirstPageAndLetsItGo() throws Exception {
		Emulator.start();
		PagingPane paging = new PagingPane();
		paging.setRect(0, 0, 100, 100);
		paging.thaw(); // its runner runs once with no page
		Thread.sleep(300);
		Widget page = new Widget();
		// Adding a page afterwards must start its slide. The loop waits up to 40 times 50 ms for
		// its x to reach 0.
		paging.addChild(page);
		for (int i = 0; i < 40 && page.getX() != 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(0, page.getX());
		paging.removeChild(page);
		assertEquals(0, paging.getChildCount());
	}

	/**
	 * Starts the emulator, runs the action, and climbs from the front page to the root to see
	 * whether a LogoScreen is still its last child. It then waits up to 60 times 50 ms for the
	 * front page to reach x 0 and the logo to leave, and returns the page then in front.
	 */
	private static Widget open(String action) throws Exception {
		Emulator.start();
		Midlet.instance.processAction(action);
		Widget root = Emulator.page();
		while (root.getParent() != null) {
			root = root.getParent();
		}
		for (int i = 0; i < 60 && (Emulator.page().getX() != 0 || root.getLastChild() instanceof LogoScreen); i++) {
			Thread.sleep(50); // the page slides in; the logo leaves
		}
		return Emulator.page();
	}

	private static DialogPanel show(ActionHandler listener) {
		// Shows a new dialog over the front page, reporting to the listener. 36 is the flags 4 and
		// 32 together.
		DialogPanel dialog = new DialogPanel("Title", "Text", 36); // 4: a Cancel button, 32: a button closes it
		dialog.addListener(listener);
		dialog.showOn(Midlet.instance.getCanvas(), Emulator.page());
		return dialog;
	}

	/** The index of the page's keyboard button; the keyboard check boxes follow it. */
	/** Focuses the field and opens the on-screen keyboard by the page's keyboard button. */
	private static Widget showKeyboard(Widget page, TextField field, int bar) {
		// The field is tapped first so that it has the focus the keyboard types into.
		tap(field);
		tap(page.getChild(bar));
		return find(page, VirtualKeyboard.class, 0);
	}

	/**
	 * The search starts at 1, so child 0 is never taken as the check box and the result is at
	 * least 0.
	 */
	private static int keyboardButton(Widget page) {
		int i = 1;
		while (!(page.getChild(i) instanceof CheckBox)) {
			i++;
		}
		return i - 1;
	}

	/**
	 * Collects every widget of the type in depth-first order, the widget itself first, and takes
	 * the one at index. ArrayList.get throws IndexOutOfBoundsException when fewer are found.
	 */
	private static Widget find(Widget widget, Class<?> type, int index) {
		return all(widget, type, new ArrayList<Widget>()).get(index);
	}

	private static List<Widget> all(Widget widget, Class<?> type, List<Widget> found) {
		if (type.isInstance(widget)) {
			found.add(widget);
		}
		for (int i = 0; i < widget.getChildCount(); i++) {
			all(widget.getChild(i), type, found);
		}
		return found;
	}

	/**
	 * Gives the screen y: the widget's y plus each parent's. A null parent ends the sum at 0.
	 */
	private static int top(Widget widget) {
		return widget == null ? 0 : widget.getY() + top(widget.getParent());
	}

	private static void tap(Widget widget) {
		drag(widget, 0);
	}

	/**
	 * Presses at the widget's centre in screen coordinates, moves dy pixels vertically if dy is
	 * not 0, and releases there, so dy 0 is a tap. For example, a widget 40 wide at x 10, inside a
	 * parent at x 5 whose own parent is null, is pressed at x 35.
	 */
	private static void drag(Widget widget, int dy) {
		int x = widget.getWidth() / 2;
		for (Widget w = widget; w != null; w = w.getParent()) {
			x += w.getX();
		}
		int y = top(widget) + widget.getHeight() / 2;
		MainCanvas canvas = Midlet.instance.getCanvas();
		canvas.pointerPressed(x, y);
		if (dy != 0) {
			canvas.pointerDragged(x, y + dy);
		}
		canvas.pointerReleased(x, y + dy);
	}
}
