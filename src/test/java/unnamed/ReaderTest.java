/*
 * Checks the text pager and the file search end to end. Each test drives the running MIDlet with
 * key and pointer events sent through MicroEmulator's DisplayAccess, and calls sync() to let the
 * event queue drain before asserting. The @Before method starts the emulator through reflection
 * and records how many pages the paging pane holds. The @After method goes back until that count
 * is reached again, at most 10 times. Private TextPager state is read with field() by name, and
 * two tests build a FileListScreen or TextPager directly to check paging, scrolling, highlighting
 * and matching.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.landarix.MainScreen;
import org.landarix.Midlet;
import org.landarix.PagedScreen;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** The text reader and the search, run in MicroEmulator; keys, taps and links go through its event queue as a user's do. */
public class ReaderTest {
	/**
	 * Key codes the tests pass to key() for the arrows and fire.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	/**
	 * The page count just after start, which back() returns to.
	 */
	private int pages;

	@Before
	public void start() throws Exception {
		// Emulator.start is looked up by name and made accessible, because the test runs from
		// another package.
		java.lang.reflect.Method start = Class.forName("org.landarix.Emulator").getDeclaredMethod("start");
		start.setAccessible(true);
		start.invoke(null);
		pages = Midlet.instance.getPaging().getChildCount();
	}

	@After
	public void back() throws Exception {
		// The limit of 10 stops the loop if a back removes no page.
		for (int i = 0; i < 10 && Midlet.instance.getPaging().getChildCount() > pages; i++) {
			act("command:back");
		}
	}

	/** Runs an action as a link does, on the event thread. */
	static void act(final String action) throws Exception {
		onEventThread(new Runnable() {
			public void run() {
				Midlet.instance.processAction(action);
			}
		});
	}

	/** Runs a task on the event thread and waits until the page it opens has slid in. */
	static void onEventThread(Runnable task) throws Exception {
		// callSerially queues the task behind pending events, and sync waits for it to run. The
		// sleeps and the loop then give a new page up to about 400 + 5000 + 200 ms to settle at x
		// 0.
		Display.getDisplay(Midlet.instance).callSerially(task);
		sync();
		Thread.sleep(400);
		for (int i = 0; i < 100 && front().getX() != 0; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
	}

	/** Waits until the events queued so far have run. */
	static void sync() throws Exception {
		// The latch is counted down by a task queued behind every event posted so far. The test
		// fails if the queue has not reached it within 10 seconds.
		final CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(Midlet.instance).callSerially(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	static void key(int code) throws Exception {
		// Press and release go to the display as a device's would, and sync waits for their
		// handlers to run before the caller checks.
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.keyPressed(code);
		display.keyReleased(code);
		sync();
	}

	/** Drags the pointer along a row, from x0 to x1. */
	static void drag(int x0, int x1, int y) throws Exception {
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.pointerPressed(x0, y);
		display.pointerDragged(x1, y);
		display.pointerReleased(x1, y);
		sync();
	}

	/**
	 * The front page is the last child of the paging pane.
	 */
	static Widget front() {
		PagingPane paging = Midlet.instance.getPaging();
		return paging.getChild(paging.getChildCount() - 1);
	}

	static TextPager pager() {
		// Fails unless the front page is a MainScreen, then takes its content as the TextPager.
		assertTrue(front() instanceof MainScreen);
		return (TextPager) ((PagedScreen) front()).getContent();
	}

	/**
	 * Reads a field declared on the owner's own class by name, bypassing access. Inherited fields
	 * are not found, and a wrong name throws NoSuchFieldException.
	 */
	static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static String label(TextPager pager) throws Exception {
		return ((TextLabel) field(pager, "pageLabel")).getLabel();
	}

	/** How many pixels of the page in view are drawn in the highlight colour, once the page has stopped moving. */
	static int highlighted(TextPager pager) throws Exception {
		// Waits up to 100 times 50 ms for both offsets to reach 0, then 200 ms more. It then
		// counts pixels whose low 24 bits are 0x00FF00, ignoring alpha.
		for (int i = 0; i < 100 && (TextPager.getInnerOffset(pager) != 0 || TextPager.getDragOffset(pager) != 0); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		Image image = TextPager.getPageImage(pager);
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		int count = 0;
		for (int i = 0; i < rgb.length; i++) {
			count += (rgb[i] & 0xFFFFFF) == 0x00FF00 ? 1 : 0;
		}
		return count;
	}

	/**
	 * Joins, in order, the titles of the ChoiceItems in the front page's content with a bar,
	 * skipping other children. An empty list gives an empty string.
	 */
	static String titles() {
		Widget list = ((PagedScreen) front()).getContent();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChild(i) instanceof ChoiceItem) {
				b.append(b.length() > 0 ? "|" : "").append(((ChoiceItem) list.getChild(i)).getTitle());
			}
		}
		return b.toString();
	}

	@Test
	public void readerPagesByKeysButtonsAndSwipe() throws Exception {
		// The text opens on page 1 of 8. RIGHT gives 2, two LEFTs go to 1 and then wrap to 8, and
		// next from 8 wraps to 1.
		act("widget:text:/texts/long.txt:The Lantern Keeper");
		TextPager pager = pager();
		assertEquals("1/8", label(pager));
		key(RIGHT);
		assertEquals("2/8", label(pager));
		key(LEFT);
		key(LEFT);
		assertEquals("8/8", label(pager));
		Widget next = (Widget) field(pager, "nextButton");
		// The next button's screen position is summed up the parent chain, and the tap lands 2
		// pixels inside its corner.
		int x = 0, y = 0;
		for (Widget w = next; w != null; w = w.getParent()) {
			x += w.getX();
			y += w.getY();
		}
		MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(x + 2, y + 2);
		MIDletBridge.getMIDletAccess().getDisplayAccess().pointerReleased(x + 2, y + 2);
		sync();
		assertEquals("1/8", label(pager));
		// A leftward drag of 120 pixels, 80 below the button's top, turns to page 2, and the
		// rightward drag turns back.
		drag(150, 30, y + 80);
		assertEquals("2/8", label(pager));
		drag(30, 150, y + 80);
		assertEquals("1/8", label(pager));
		// DOWN scrolls within the page rather than turning it, and UP scrolls back to 0.
		key(DOWN);
		assertTrue(((Integer) field(pager, "scrollOffset")).intValue() > 0);
		key(UP);
		assertEquals(0, ((Integer) field(pager, "scrollOffset")).intValue());
	}

	@Test
	public void searchListsFilesAndOpensTextAtMatch() throws Exception {
		// After five DOWNs, FIRE chooses an item whose results are the two files joined by
		// titles().
		act("widget:search::/search/");
		for (int i = 0; i < 5; i++) {
			key(DOWN);
		}
		key(FIRE);
		assertEquals("/texts/long|/texts/river", titles());
		key(DOWN);
		key(FIRE);
		TextPager pager = pager();
		assertEquals("river", field(pager, "highlight"));
		assertTrue(highlighted(pager) > 0);
		act("command:back");
		// Back on the results, UP and FIRE open the first file, which lists several matches. The
		// last of them is chosen.
		key(UP);
		key(FIRE);
		String[] matches = HtmlParser.split(titles(), "|");
		assertTrue(matches.length > 1);
		for (int i = 0; i < matches.length - 1; i++) {
			key(DOWN);
		}
		assertTrue(matches[matches.length - 1].endsWith(" - /texts/long"));
		key(FIRE);
		pager = pager();
		// The last match lies past the first page, so the pager opens away from 1/8.
		assertFalse("1/8".equals(label(pager)));
		assertTrue(highlighted(pager) > 0);
	}

	@Test
	public void aTitleWithAColonOpensAtTheMatchChosen() throws Exception {
		// Builds the search screen by hand, with a FileEntry whose title contains a colon, and
		// handles its link on the event thread as a tap would.
		final FileListScreen search = new FileListScreen();
		search.parse(null, new Object[] { "/search/" });
		final ChoiceItem file = new ChoiceItem("", 4, 16);
		file.setUserData(new FileEntry(search, "lantern", "/texts/long.txt", "Cliffs: a walk", -1));
		onEventThread(new Runnable() {
			public void run() {
				new LinkActionHandler(search).handleAction(new Pair(file, null));
			}
		});
		String[] matches = HtmlParser.split(titles(), "|");
		// Each match title ends with the whole file title, colon included, after " - ".
		assertTrue(matches[0], matches.length > 1 && matches[0].endsWith(" - Cliffs: a walk"));
		for (int i = 0; i < matches.length - 1; i++) {
			key(DOWN);
		}
		key(FIRE);
		TextPager pager = pager();
		assertFalse("1/8".equals(label(pager)));
		// The highlight is compared in lower case, so only its letters are checked.
		assertEquals("lantern", ((String) field(pager, "highlight")).toLowerCase());
	}

	@Test
	public void fileTitlesFromArchivesAndPagesOpenAsPages() throws Exception {
		act("widget:search::/search/");
		// After two DOWNs, FIRE lists the single title "Using the word list". Opening it puts
		// keyboard in the pager's highlight.
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals("Using the word list", titles());
		key(FIRE);
		assertEquals("keyboard", field(pager(), "highlight"));
		// After two backs, two more DOWNs and FIRE list /pages/start. Opening that shows a page
		// whose choice items include Search the texts.
		act("command:back");
		act("command:back");
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals("/pages/start", titles());
		key(FIRE);
		assertTrue(titles().indexOf("Search the texts") >= 0);
	}

	@Test
	public void pagerPagesAtLineCountScrollsToOffsetAndHighlights() throws Exception {
		StringBuffer text = new StringBuffer();
		// The 65 lines each end in a newline, so the split gives 66 lines, the last one empty. At
		// 150 pixels high the pager makes pages of 30, 30 and 6 lines.
		for (int i = 0; i < 65; i++) {
			text.append("line ").append(i).append('\n');
		}
		TextPager pager = new TextPager(text.toString());
		pager.setStyle(Midlet.instance.getPaging().getStyle());
		pager.setHighlight("line 4");
		pager.setRect(0, 0, 170, 150);
		assertEquals(66, ((String[]) field(pager, "lines")).length);
		assertEquals(3, pager.getPageCount());
		assertEquals("1/3", label(pager));
		pager.scrollToChar(text.toString().indexOf("line 41"));
		assertEquals("2/3", label(pager));
		assertEquals(11 * pager.getStyle().getLineHeight(), ((Integer) field(pager, "scrollOffset")).intValue());
		assertTrue(highlighted(pager) > 0);
		assertTrue(pager.getVisibleText().startsWith("line 41\n"));
		TextPager.showNextPage(pager);
		assertEquals("3/3", label(pager));
		assertEquals(6, ((String[]) field(pager, "pageLines")).length);
		assertEquals(0, highlighted(pager));
		TextPager.showNextPage(pager);
		assertEquals("1/3", label(pager));
		pager.disableImage(false); // lines drawn directly, as in a dialog
		int[] top = painted(pager);
		// Scrolling two lines must change the pixels that onPaint draws when there is no page
		// image.
		pager.scrollForward(2 * pager.getStyle().getLineHeight());
		assertFalse("the lines drawn follow the scroll", java.util.Arrays.equals(top, painted(pager)));
	}

	/**
	 * Paints the pager once into a new image of its size and returns the pixels, so two paints can
	 * be compared.
	 */
	static int[] painted(TextPager pager) {
		Image image = Image.createImage(pager.getWidth(), pager.getHeight());
		pager.onPaint(image.getGraphics());
		int[] rgb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return rgb;
	}

	@Test
	public void matchSkipsCharactersOutsideTheSetAndMapsPairs() throws Exception {
		FileListScreen search = new FileListScreen();
		search.parse(null, new Object[] { "/search/" });
		// Only two matches are found: one starting at column 0, where getLine gives 8 for
		// "Lan-tern" with its hyphen, and one for LANTERN at column 11. "lant ern" does not match.
		Vector found = HtmlParser.findAllMatches("Lan-terns, LANTERN; lant ern", "lantern", search.getChars(), search.getCharMap());
		assertEquals(2, found.size());
		assertEquals(0, ((TextCaret) found.elementAt(0)).getColumn());
		assertEquals(8, ((TextCaret) found.elementAt(0)).getLine());
		assertEquals(11, ((TextCaret) found.elementAt(1)).getColumn());
		// The same skipping and pairing of characters from getCharMap, on non-Latin text, gives
		// one match at column 3 with getLine 5.
		found = HtmlParser.findAllMatches("\u0627\u0644\u0652\u0643\u0650\u062a\u0627\u0628\u064f", "\u06a9\u062a\u0627\u0628", search.getChars(), search.getCharMap());
		assertEquals(1, found.size());
		assertEquals(3, ((TextCaret) found.elementAt(0)).getColumn());
		assertEquals(5, ((TextCaret) found.elementAt(0)).getLine());
	}
}
