/*
 * Drives the share, SMS, e-mail and registration screens through the emulator and checks what
 * leaves the program. Sent SMS messages are read from MicroEmulator's Connection.sent list, and
 * host requests are caught by a message listener that keeps the URL from platformRequest notices;
 * both are cleared before each test. Setting Connection.refuse makes sending fail. Helpers move
 * through screens by keys only and wait for dialogs by polling.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Scanner;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.cldc.sms.Connection;

import unnamed.BufferedEmailData;
import unnamed.ChoiceItem;
import unnamed.DialogPanel;
import unnamed.SmsListener;
import unnamed.TextField;
import unnamed.TextMessageListener;
import unnamed.TextPager;
import unnamed.Widget;

public class ShareTest {
	private static final String HOST = "MIDlet requests that the device handle the following URL: ";
	/** What the program asked the host to handle (MicroEmulator's platformRequest reports it). */
	private static final Vector requests = new Vector();

	@BeforeClass
	public static void watchHost() {
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable e) {
				// Only notices with this prefix are host requests; the rest of the text is the
				// URL.
				if (text.startsWith(HOST)) {
					requests.addElement(text.substring(HOST.length()));
				}
			}
		});
	}

	@Before
	public void clear() {
		Connection.sent.removeAllElements();
		requests.removeAllElements();
	}

	@AfterClass
	public static void leave() throws Exception {
		Emulator.restart();
	}

	@Test
	public void shareMenuSendsTheTextBySmsToANumberTypedOnTheKeypad() throws Exception {
		// Child 0 of the share menu is skipped; the four entries follow it in order.
		Widget menu = openMenu().getContent();
		String[] items = { "By SMS", "By e-mail - text", "By e-mail - html", "Back" };
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i], ((ChoiceItem) menu.getChild(i + 1)).getTitle());
		}
		choose(0);
		assertTrue(Emulator.page() instanceof SmsScreen);
		type("0912");
		send();
		assertDialog("transfer.sms", "sms.success");
		TextMessage sent = (TextMessage) Connection.sent.lastElement();
		assertEquals("sms://0912", sent.getAddress());
		assertEquals(garden(), sent.getPayloadText());
	}

	@Test
	public void emailHandsTheHtmlFormToTheHostAsAMailtoUrl() throws Exception {
		openMenu();
		choose(2);
		type("ann@example.org");
		send();
		for (int i = 0; i < 30 && requests.isEmpty(); i++) {
			Thread.sleep(100);
		}
		String url = (String) requests.firstElement();
		// The HTML body is form-encoded: markup characters become lowercase %-escapes and spaces
		// become +.
		assertTrue(url, url.startsWith("mailto:ann@example.org?body=%3chtml%3e%3cbody%3eA+Note+on+the+Garden%3cbr%2f%3e"
				+ "%3cbr%2f%3eBehind+the+school"));
		assertTrue(url, url.endsWith("better.%3cbr%2f%3e%3c%2fbody%3e%3c%2fhtml%3e"));
	}

	@Test
	public void registrationAtStartSendsTheDeviceDetailsAndShowsTheResult() throws Exception {
		Emulator.start();
		try {
			Config config = Config.getInstance();
			// Register mode with a number makes the next start send the device details by SMS and
			// show the result; refused sending shows the fail text instead.
			config.setProperty("mode", "register");
			config.setProperty("registersms", "+15550100");
			config.save();
			Emulator.restart();
			assertDialog("register.title", "register.success");
			TextMessage sent = (TextMessage) Connection.sent.lastElement();
			assertEquals("sms://+15550100", sent.getAddress());
			String details = sent.getPayloadText();
			String[] lines = { "name=Landarix\n", "version=1.0\n", "platform=", "zone=", "touch=", "screen=" };
			for (int i = 0; i < lines.length; i++) {
				assertTrue(details, details.indexOf(lines[i]) >= 0);
			}

			Connection.refuse = true;
			Emulator.restart();
			assertDialog("register.title", "register.fail");
		} finally {
			Connection.refuse = false;
			Config config = Config.getInstance();
			config.setProperty("mode", "normal");
			config.setProperty("registersms", "");
			config.save();
		}
	}

	@Test
	public void smsListenerHandsATextSentToItsPortToItsListener() throws Exception {
		Emulator.start();
		final Vector received = new Vector();
		SmsListener listener = new SmsListener(16001);
		listener.setListener(new TextMessageListener() {
			public void onMessage(TextMessage message) {
				received.addElement(message.getPayloadText());
			}
		});
		listener.start();
		Thread.sleep(300);
		MessageConnection out = (MessageConnection) Connector.open("sms://+15550100:16001");
		TextMessage message = (TextMessage) out.newMessage(MessageConnection.TEXT_MESSAGE);
		message.setPayloadText("hello port");
		out.send(message);
		out.close();
		for (int i = 0; i < 20 && received.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("[hello port]", received.toString());
	}

	@Test
	public void smsNumberTakesPhoneCharactersOnlyAndAnEmptyNumberIsRefused() throws Exception {
		Emulator.start().processAction("sms:+98x\u06F12:hello", false);
		Thread.sleep(500);
		Widget content = ((TransferScreen) Emulator.page()).getContent();
		TextField number = (TextField) content.getChild(1);
		// The action's number +98x, U+06F1, 2 keeps only phone characters, dropping x. Then *
		// deletes the 2, 2 types it back, a is refused and 3 is added, giving +98, U+06F1, 2, 3.
		type("*2a3"); // the cursor stands after the last digit kept
		assertEquals("+98\u06F123", number.getText());
		assertEquals("hello", ((TextField) content.getChild(2)).getText());
		// Six stars delete all six characters; the empty number is then refused and nothing is
		// sent.
		for (int i = 0; i < 6; i++) {
			Emulator.key('*');
		}
		assertEquals("", number.getText());
		send();
		assertDialog("transfer.sms", "error.number");
		assertTrue(Connection.sent.isEmpty());
	}

	@Test
	public void emailRefusesAnEmptyAddressAndSendsTheTextOrHtmlBody() throws Exception {
		openMenu();
		choose(1);
		assertEquals(garden(), ((TextField) ((TransferScreen) Emulator.page()).getContent().getChild(2)).getText());
		send();
		assertDialog("transfer.email", "error.address");
		assertTrue(requests.isEmpty());

		Emulator.start().processAction("mailto:bob@example.org:Hi there", false);
		Thread.sleep(500);
		send();
		for (int i = 0; i < 30 && requests.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("[mailto:bob@example.org?body=Hi+there]", requests.toString());
		// getHtmlBody escapes <, > and &, turns line breaks into <br/> and wraps the text in html
		// and body tags.
		assertEquals("<html><body>a &lt;b&gt; &amp; c<br/>d</body></html>",
				new BufferedEmailData(null, new StringBuffer("a <b> & c\nd")).getHtmlBody());
	}

	@Test
	public void theCursorMovesUpOntoAShorterLineOfTheBody() throws Exception {
		Emulator.start().processAction("mailto:bob@example.org:abcdef\nab\nxyz", false);
		Thread.sleep(500);
		TextField body = (TextField) ((TransferScreen) Emulator.page()).getContent().getChild(2);
		// The cursor ends after xyz at column 3; up moves it onto ab, which has only two
		// characters, so it stops at that line's end and * deletes the b.
		Emulator.key(-2); // to the body, its cursor at the end
		Emulator.key(-1);
		Emulator.key('*');
		assertEquals("abcdef\na\nxyz", body.getText());
	}

	private static TransferScreen openMenu() throws Exception {
		Emulator.start().processAction("widget:transfer:/texts/garden.txt", false);
		Thread.sleep(500);
		return (TransferScreen) Emulator.page();
	}

	/** Picks an entry of the share menu by keys (0 SMS, 1 text e-mail, 2 HTML e-mail). */
	private static void choose(int entry) throws InterruptedException {
		for (int i = 0; i < entry; i++) {
			Emulator.key(-2);
		}
		Emulator.key(-5);
		Thread.sleep(500);
	}

	private static void type(String keys) {
		for (int i = 0; i < keys.length(); i++) {
			Emulator.key(keys.charAt(i));
		}
	}

	/** From the recipient field down past the body to the send button, and fire. */
	private static void send() {
		Emulator.key(-2);
		Emulator.key(-2);
		Emulator.key(-5);
	}

	/** Waits for the dialog in front to show the title and text (language keys), then closes it by fire. */
	private static void assertDialog(String titleKey, String textKey) throws InterruptedException {
		Widget root = Midlet.instance.getPaging();
		while (root.getParent() != null) {
			root = root.getParent();
		}
		// The expected text joins the texts for both keys with a colon; up to 30 polls, 100 ms
		// apart, read the root's last child while it is a visible DialogPanel.
		String expected = Config.getInstance().getText(titleKey) + ": " + Config.getInstance().getText(textKey);
		String shown = null;
		for (int i = 0; i < 30 && !expected.equals(shown); i++) {
			Thread.sleep(100);
			Widget front = root.getLastChild();
			shown = front instanceof DialogPanel && front.isVisible() ? ((DialogPanel) front).getTitle() + ": "
					+ ((TextPager) front.getChild(1).getChild(1)).getText() : null;
		}
		assertEquals(expected, shown);
		Emulator.key(-5);
	}

	private static String garden() {
		// The \A delimiter makes the whole stream one token, so next returns the full text.
		return new Scanner(ShareTest.class.getResourceAsStream("/texts/garden.txt"), "UTF-8").useDelimiter("\\A").next();
	}
}
