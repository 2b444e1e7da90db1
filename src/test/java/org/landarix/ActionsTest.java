/*
 * Drives the running program in MicroEmulator through its actions page, covering links handed to
 * the host, SMS and e-mail forms, text and HTML pages, commands, phone menus, nested and escaped
 * actions, and settings kept across a restart. All tests share one started program, so each one
 * returns to the page it began on. Focus moves and choices are made with key presses.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.ChoiceItem;
import unnamed.PagingPane;
import unnamed.TextField;
import unnamed.ValueRegistry;
import unnamed.Widget;

public class ActionsTest {
	/** What MicroEmulator's host was asked to handle by MIDlet.platformRequest. */
	private static final Vector requests = new Vector();

	static {
		// MicroEmulator reports each platformRequest as a message, and collecting the texts here
		// lets assertHanded wait for them; the listener is added once per class, so the vector
		// grows across tests.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				requests.addElement(text);
			}
		});
	}

	@Test
	public void eachKindOfActionRunsFromTheActionsPage() throws Exception {
		Widget front = Emulator.start().getPaging().getLastChild();
		Widget actions = openActionsPage();
		choose("tel:112");
		choose("https://example.com");
		assertHanded("tel:112");
		assertHanded("https://example.com");
		assertSame(actions, Emulator.page());

		// An sms action opens a form whose number and body fields are children 1 and 2 of the page
		// content.
		choose("sms:0912000000:Hello");
		assertEquals("0912000000", field(1));
		assertEquals("Hello", field(2));
		back(actions);
		choose("mailto:a@example.com:Hello");
		assertTrue(Emulator.page() instanceof EmailScreen);
		assertEquals("a@example.com", field(1));
		back(actions);
		// Backslash escapes keep ':', ';', '{' and '}' from splitting or nesting the action, and
		// the body shows them unescaped.
		choose("email:a@example.com:Meet at 10\\:30\\; bring \\{tea\\}");
		assertEquals("Meet at 10:30; bring {tea}", field(2));
		back(actions);
		choose("widget:text:/texts/river.txt:River");
		assertTrue(Emulator.page() instanceof MainScreen);
		back(actions);
		// A bare path opens the same reader as the widget:text form, and a bare .xml path opens
		// the same page as html:.
		choose("/texts/garden.txt");
		assertTrue(Emulator.page() instanceof MainScreen);
		back(actions);
		choose("html:/pages/start.xml");
		assertEquals("Landarix", title(0));
		back(actions);
		choose("/pages/start.xml");
		assertEquals("Landarix", title(0));
		back(front);
	}

	@Test
	public void commandsRunFromTheActionsPage() throws Exception {
		Widget front = Emulator.start().getPaging().getLastChild();
		Widget actions = openActionsPage();
		Midlet m = Midlet.instance;
		Config config = Config.getInstance();
		// The condition {command:direction} runs first and is compared with rtl; the chosen branch
		// is then unescaped and run, so each choice flips the direction.
		String toggle = "command:if:{command:direction}:rtl:command\\:direction\\:ltr:command\\:direction\\:rtl";
		choose("command:direction:rtl");
		assertTrue(m.getCanvas().isRightToLeft());
		choose("/pages/start.xml");
		Thread.sleep(500);
		assertEquals(0, Emulator.page().getChild(1).getX()); // the back button is on the left
		back(actions);
		choose(toggle);
		assertEquals("ltr", config.getProperty("direction"));
		assertTrue(!m.getCanvas().isRightToLeft());
		choose(toggle);
		assertEquals("rtl", config.getProperty("direction"));
		choose("command:direction:ltr");

		// Switching the language also switches the text direction and the first keyboard's layout,
		// and the layout can then be changed on its own.
		choose("command:language:fa");
		assertEquals("بازگشت", config.getText("back"));
		assertTrue(m.getCanvas().isRightToLeft());
		assertEquals("fa", m.getKeyboards()[0].getLabel());
		choose("command:layout:en");
		assertEquals("en", m.getKeyboards()[0].getLabel());
		choose("command:layout:fa");
		choose("command:language:en");
		assertEquals("Back", config.getText("back"));
		assertTrue(!m.getCanvas().isRightToLeft());
		assertEquals("en", m.getKeyboards()[0].getLabel());

		// A property set by one action is read back inside another through a nested cmd:property.
		choose("cmd:prop:greeting:Hello");
		choose("sms:0912000000:{cmd:property:greeting}");
		assertEquals("Hello", field(2));
		back(actions);

		int pages = m.getPaging().getChildCount();
		choose("command:back");
		// The back command slides the page out, so the loop waits up to 3 s for the page count to
		// drop.
		for (int i = 0; i < 30 && m.getPaging().getChildCount() == pages; i++) {
			Thread.sleep(100);
		}
		assertEquals(pages - 1, m.getPaging().getChildCount());
		assertEquals("Landarix", title(0));
		assertEquals(0, Emulator.page().getX());
		back(front);
	}

	@Test
	public void phoneRangesAndListsOpenAMenuOfCalls() throws Exception {
		Emulator.start();
		Widget before = Emulator.page();
		Midlet.instance.processAction("tel:0912100-105");
		Widget menu = ((PagedScreen) Emulator.page()).getContent();
		// A range gives one call per number from 0912100 to 0912105, six in all, and each one
		// keeps its tel: action as user data.
		assertEquals(6, menu.getChildCount());
		assertEquals("0912105", ((ChoiceItem) menu.getChild(5)).getTitle());
		assertEquals("tel:0912105", menu.getChild(5).getUserData());
		choose("tel:0912103");
		assertHanded("tel:0912103");
		back(before);

		Midlet.instance.processAction("tel:110,115,125");
		menu = ((PagedScreen) Emulator.page()).getContent();
		assertEquals(3, menu.getChildCount());
		assertEquals("115", ((ChoiceItem) menu.getChild(1)).getTitle());
		choose("tel:125");
		assertHanded("tel:125");
		back(before);
	}

	@Test
	public void nestedActionsEscapesAndIf() throws Exception {
		Midlet m = Emulator.start();
		// The nested {command:if:a:a} runs first and gives true, and the escapes are removed
		// before the value is stored and returned.
		assertEquals("10:30; {tea} true", m.processAction("cmd:prop:actionsTest:10\\:30\\; \\{tea\\} {command:if:a:a}")[0]);
		assertEquals("10:30; {tea} true", Config.getInstance().getProperty("actionsTest"));
		// An unescaped ';' splits the input into separate actions, each with its own result.
		Object[] values = m.processAction("a\\;b;{command:if:x:y}");
		assertEquals("a;b", values[0]);
		assertEquals("false", values[1]);
		assertEquals("yes", m.processAction("command:if:{command:size}:" + m.doCommand("size") + ":yes:no")[0]);
		assertEquals("no", m.processAction("command:if:a:b:yes:no")[0]);
	}

	@Test
	public void directionThemeAndPropertyAreKeptAcrossARestart() throws Exception {
		Midlet m = Emulator.start();
		// Three actions in one line set a property, the direction and the theme, and all three
		// must survive a restart that reloads the saved config.
		m.processAction("cmd:prop:actionsTest:kept;command:direction:rtl;command:theme:1");
		try {
			m = Emulator.restart();
			assertEquals("kept", Config.getInstance().getProperty("actionsTest"));
			assertTrue(m.getCanvas().isRightToLeft());
			assertEquals(0xFF000000, ValueRegistry.getInstance().getInteger("BACKGOURND").intValue());
		} finally {
			Midlet.instance.processAction("command:direction:ltr;command:theme:0");
			Emulator.restart();
		}
	}

	/** Opens the start page as the program starts, then its link to the actions page. */
	private static Widget openActionsPage() throws Exception {
		Emulator.start().processAction(Config.getInstance().getProperty("home"));
		choose("html:/pages/actions.xml");
		assertEquals("Actions and commands", title(0));
		return Emulator.page();
	}

	/** Moves the focus by the up/down keys to the link with this action on the page in front, and fires it. */
	private static void choose(String href) throws Exception {
		Widget content = ((PagedScreen) Emulator.page()).getContent();
		Widget link = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (href.equals(content.getChild(i).getUserData())) {
				link = content.getChild(i);
			}
		}
		assertNotNull(href, link);
		// Presses -2 while the focused child comes before the link and -1 while it comes after,
		// for up to 60 presses; -5 then fires the link, and the pause lets the action run.
		for (int i = 0; i < 60 && content.getFocusedChild() != link; i++) {
			Emulator.key(content.indexOfChild(content.getFocusedChild()) < content.indexOfChild(link) ? -2 : -1);
		}
		assertSame(href, link, content.getFocusedChild());
		Emulator.key(-5);
		Thread.sleep(300);
	}

	/** Goes back as the back button does until this page is in front again, after the slide. */
	private static void back(Widget previous) throws Exception {
		PagingPane paging = Midlet.instance.getPaging();
		// Sends one back command for each page above the target, then waits up to 3 s for the
		// slides to finish.
		for (int i = paging.indexOfChild(previous) + 1; i < paging.getChildCount(); i++) {
			Midlet.instance.doCommand("back");
		}
		for (int i = 0; i < 30 && Emulator.page() != previous; i++) {
			Thread.sleep(100);
		}
		assertSame(previous, Emulator.page());
		Thread.sleep(300);
	}

	private static void assertHanded(String url) throws Exception {
		// MicroEmulator shows exactly this text for a platformRequest; polling for up to 3 s
		// allows for LinkThread making the request on its own thread.
		String text = "MIDlet requests that the device handle the following URL: " + url;
		for (int i = 0; i < 30 && !requests.contains(text); i++) {
			Thread.sleep(100);
		}
		assertTrue(url, requests.contains(text));
	}

	private static String title(int index) {
		return ((ChoiceItem) ((PagedScreen) Emulator.page()).getContent().getChild(index)).getTitle();
	}

	private static String field(int index) {
		return ((TextField) ((PagedScreen) Emulator.page()).getContent().getChild(index)).getText();
	}
}
