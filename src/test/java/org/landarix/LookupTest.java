/*
 * Drives the running program's lookup side through the emulator: the dictionary picker with keypad
 * letters, arrows and drags, the meaning pages, both archive index formats, the resource schemes,
 * and modules loaded by class name. Tests act on the shared Midlet and whatever page is in front,
 * so those that open pages return to the start page before ending. Archive fixtures, RMS records
 * and config values are created per test and removed in finally blocks.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.ChoiceItem;
import unnamed.DocumentLoader;
import unnamed.FilteredInputStream;
import unnamed.MarkupReader;
import unnamed.PickerPanel;
import unnamed.ResourceIndex;
import unnamed.PagedResourceIndex;
import unnamed.ResourceStore;
import unnamed.Slot;
import unnamed.Widget;

public class LookupTest {
	/** A parser that a module adds by class name. */
	public static class Module extends DocumentLoader implements CommandHandler {
		public Widget parse(MarkupReader markup, Object[] args) {
			return new ChoiceItem(args[0].toString(), 4, 16);
		}

		public Object execute(String command, String[] values) {
			return values.length > 0 ? command + ":" + values[0] : "handled";
		}
	}

	@Test
	public void typedLettersBringUpAWordWhoseMeaningOpensWithItsNeighbours() throws Exception {
		// The list loads in the background, hence the half-second wait before the first selection
		// is read.
		Emulator.start().processAction("widget:dictionary::/dict/");
		PickerPanel picker = ((ResourcePath) Emulator.page()).getPickerPanel();
		Thread.sleep(500);
		assertEquals("apple", picker.getSelectedValue());
		// Multi-tap: one 7 types p and selects peace; two more 7s step p to q to r, and three 4s
		// step g, h, i, so the header reads ri and river is selected.
		Emulator.key('7');
		assertEquals("peace", picker.getSelectedValue());
		Emulator.key('7');
		Emulator.key('7');
		Emulator.key('4');
		Emulator.key('4');
		Emulator.key('4');
		assertEquals("ri", picker.getHeader().getText());
		assertEquals("river", picker.getSelectedValue());
		Emulator.key(-2);
		assertEquals("road", picker.getHeader().getText());

		// Fire opens the meaning of the selected word; # shows the next word and * the previous
		// one, so two stars from sea come back to river, which the picker selects too.
		Emulator.key(-5);
		Thread.sleep(500);
		assertMeaning("road", "A way for cars and people between places.\nPersian: جاده");
		Emulator.key('#');
		assertMeaning("sea", "The salt water that covers much of the earth.\nPersian: دریا");
		Emulator.key('*');
		Emulator.key('*');
		assertMeaning("river", "A large natural stream of water.\nPersian: رود");
		assertEquals("river", picker.getSelectedValue());
		backToStart(2);
	}

	/**
	 * The meaning page's first child holds the word and the second the meaning, painted with the
	 * background of the style sheet's meaning style.
	 */
	private static void assertMeaning(String word, String meaning) {
		Widget content = ((TransferScreen) Emulator.page()).getContent();
		assertEquals(word, ((ChoiceItem) content.getChild(0)).getTitle());
		assertEquals(meaning, ((ChoiceItem) content.getChild(1)).getTitle());
		Slot style = (Slot) Midlet.instance.getStyleSheet().getStyles().get("meaning");
		assertEquals(style.backgroundColor.intValue(), content.getChild(1).getBackColor());
	}

	@Test
	public void archiveEntriesOpenByPathAndAliasAndHaveTitles() throws Exception {
		Midlet midlet = Emulator.start();
		String list = read(new Resource("/dict/LIST").open());
		// LIST has 51 lines, each a word, a tab and its meaning; words must read back the same
		// bytes, and LIST itself has no title.
		assertEquals(51, list.split("\n").length);
		assertTrue(list.startsWith("apple\tA round fruit"));
		assertTrue(list.endsWith("گل\tflower\n"));
		assertEquals(list, read(new Resource("/dict/words").open()));
		assertTrue(read(new Resource("/help/dictionary.txt").open()).startsWith("Word list\n"));
		assertEquals("Word list", midlet.getTitle("words"));
		assertEquals("Using the word list", midlet.getTitle("dictionary.txt"));
		assertNull(midlet.getTitle("LIST"));
	}

	@Test
	public void bothArchiveFormatsReadPlainAndEncodedAcrossSegmentsAndPages() throws Exception {
		Emulator.start();
		File root = new File(Midlet.class.getResource("/config").toURI()).getParentFile();
		File simple = new File(root, "lookups");
		File index = new File(root, "lookupi");
		try {
			// Both archives share segments 0 and 1, of packet_size 8 bytes.
			for (int n = 0; n < 2; n++) {
				File dir = n == 0 ? simple : index;
				dir.mkdir();
				write(new File(dir, "0"), "onetwo-t", false);
				write(new File(dir, "1"), "hree", false);
			}
			// a blank line, and no line break after the last line
			write(new File(simple, "INDEX"), "version=1\npacket_size=8\n\nrecord_count=2", true);
			// Index line fields: name, segment, offset, length, title. b starts at offset 3 of
			// segment 0 and runs 9 bytes: two-t, the rest of that segment, then hree from segment
			// 1.
			write(new File(simple, "i"), "a\t0\t0\t3\tFirst\nb\t0\t3\t9\tSecond\n", true);
			ResourceStore store = new ResourceIndex("/lookups", new FilteredInputStream());
			assertEquals("one", read(store.openStream("a")));
			assertEquals("two-three", read(store.openStream("b")));
			assertEquals("Second", store.getTitle("b"));
			assertNull(store.openStream("c"));

			// File i names the first key of each page, a for i0 and c for i1; the null results
			// require that 0 before a, bb between b and c, and z after d find nothing.
			write(new File(index, "INDEX"), "version=1\npacket_size=8\nrecord_count=3\nindex_size=3\n"
					+ "index_number=2\npage_number=2\n", false);
			write(new File(index, "i"), "a\t0\nc\t1\n", false);
			write(new File(index, "i0"), "a\t0\t0\t3\nb\t0\t3\t9\n", false);
			// A sixth field makes an alias: c points at a with the title Alias, and d points at c,
			// so both read one; a's own line carries no title.
			write(new File(index, "i1"), "c\t0\t0\t0\ta\tAlias\nd\t0\t0\t0\tc\n", false);
			store = new PagedResourceIndex("/lookupi/", null);
			assertEquals("two-three", read(store.openStream("b")));
			assertEquals("one", read(store.openStream("c")));
			assertEquals("one", read(store.openStream("d")));
			assertEquals("Alias", store.getTitle("c"));
			assertNull(store.getTitle("a"));
			assertNull(store.openStream("bb"));
			assertNull(store.openStream("0"));
			assertNull(store.openStream("z"));
		} finally {
			delete(simple);
			delete(index);
		}
	}

	@Test
	public void eachSchemeOpensItsResource() throws Exception {
		Emulator.start();
		String garden = read(getClass().getResourceAsStream("/texts/garden.txt"));
		assertEquals(garden, read(new Resource("/texts/garden.txt").open()));
		assertEquals(garden, read(new Resource("res:/texts/garden.txt").open()));

		RecordStore store = RecordStore.openRecordStore("lookuptest", true);
		int id = store.addRecord("stored".getBytes(), 0, 6);
		store.closeRecordStore();
		assertEquals("stored", read(new Resource("rms:lookuptest:" + id).open()));
		RecordStore.deleteRecordStore("lookuptest");

		File file = new File(System.getProperty("user.home"), ".microemulator/filesystem/lookuptest.txt");
		file.getParentFile().mkdirs();
		write(file, "on disk", false);
		assertEquals("on disk", read(new Resource("file:///lookuptest.txt").open()));
		file.delete();

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, 6);
				exchange.getResponseBody().write("served".getBytes());
				exchange.close();
			}
		});
		server.start();
		try {
			assertEquals("served", read(new Resource("http://127.0.0.1:" + server.getAddress().getPort() + "/a").open()));
		} finally {
			server.stop(0);
		}
		try {
			new Resource("ftp://host/a").open();
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void aModuleAddsAParserAndACommandHandlerByClassName() throws Exception {
		Emulator.start();
		// The modules value names a resource of tab-separated kind, key and class lines; the
		// restart makes the program load them.
		RecordStore store = RecordStore.openRecordStore("lookupmodule", true);
		byte[] line = ("parser\tlookup\t" + Module.class.getName() + "\nhandler\tany\t" + Module.class.getName() + "\n")
				.getBytes();
		int id = store.addRecord(line, 0, line.length);
		store.closeRecordStore();
		Config.getInstance().setProperty("modules", "rms:lookupmodule:" + id);
		Config.getInstance().save();
		try {
			Emulator.restart();
			ChoiceItem page = (ChoiceItem) Midlet.instance.prepareWidget("lookup:/pages/start.xml:x");
			assertEquals("x", page.getTitle());
			// An unhandled command reaches the any handler, which answers handled when given no
			// values and echo:x for the echo command with value x.
			assertEquals("handled", Midlet.instance.doCommand("unknown"));
			assertEquals("echo:x", Midlet.instance.processAction("command:echo:x")[0]);
		} finally {
			Config.getInstance().setProperty("modules", "");
			Config.getInstance().save();
			RecordStore.deleteRecordStore("lookupmodule");
		}
	}

	@Test
	public void thePickerMovesByADragAndStopsAtBothEndsOfTheList() throws Exception {
		Emulator.start().processAction("widget:dictionary::/dict/");
		PickerPanel picker = ((ResourcePath) Emulator.page()).getPickerPanel();
		Thread.sleep(500);
		String[] lines = read(new Resource("/dict/LIST").open()).split("\n");
		Widget rows = picker.getChild(2);
		int count = rows.getChildCount();
		// Up at the first word keeps apple: the list stops there.
		Emulator.key(-1);
		assertEquals("apple", picker.getSelectedValue());
		int[] p = Emulator.at(rows.getChild(0));
		int h = rows.getChild(0).getHeight();
		// Dragging the first row down two row heights, in 2-pixel steps, selects the word of
		// lines[2].
		Midlet.instance.getCanvas().pointerPressed(p[0], p[1]);
		for (int dy = 2; dy <= 2 * h; dy += 2) { // a drag of two rows, in small steps
			Midlet.instance.getCanvas().pointerDragged(p[0], p[1] + dy);
		}
		Midlet.instance.getCanvas().pointerReleased(p[0], p[1] + 2 * h);
		assertEquals(lines[2].substring(0, lines[2].indexOf('\t')), picker.getSelectedValue());
		Emulator.key(-1);
		Emulator.key(-1);
		for (int i = 0; i < count; i++) {
			Emulator.key(-2);
		}
		assertEquals(lines[count].substring(0, lines[count].indexOf('\t')), picker.getSelectedValue());
		for (int i = 0; i < count; i++) {
			assertTrue(lines[i + 1].startsWith(((ChoiceItem) rows.getChild(i)).getTitle() + "\t"));
		}
		picker.getHeader().setText("river");
		assertEquals("river", picker.getSelectedValue());
		picker.getHeader().setText("\uFFFF");
		Emulator.key(-2);
		assertEquals("گل", picker.getSelectedValue());
		assertEquals("گل", ((ChoiceItem) rows.getChild(count - 1)).getTitle());
		assertEquals(rows.getChild(count - 1), rows.getFocusedChild());
		backToStart(1);
	}

	@Test
	public void aWordListLineWithoutAMeaningIsListedAsAWord() throws Exception {
		File dir = new File(new File(Midlet.class.getResource("/config").toURI()).getParentFile(), "lookupw");
		dir.mkdir();
		// The line bare has no tab and must still be listed as a word, one below apple.
		write(new File(dir, "LIST"), "apple\tA fruit\nbare\nbanana\tA yellow fruit\n", false);
		try {
			Emulator.start().processAction("widget:dictionary::/lookupw/");
			PickerPanel picker = ((ResourcePath) Emulator.page()).getPickerPanel();
			Thread.sleep(500);
			Emulator.key(-2);
			assertEquals("bare", picker.getSelectedValue());
			backToStart(1);
		} finally {
			delete(dir);
		}
	}

	/** Goes back the given number of pages and waits until the start page is in front again. */
	private static void backToStart(int pages) throws InterruptedException {
		// After the backs, polls every 50 ms, at most 40 times, until only the start page is left.
		while (pages-- > 0) {
			Midlet.instance.doCommand("back");
		}
		for (int i = 0; i < 40 && Midlet.instance.getPaging().getChildCount() > 1; i++) {
			Thread.sleep(50);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}

	/** Writes text, encoded as FilteredInputStream decodes it (each byte over two) when asked. */
	private static void write(File file, String text, boolean encoded) throws IOException {
		OutputStream out = new FileOutputStream(file);
		byte[] bytes = text.getBytes("UTF-8");
		for (int i = 0; i < bytes.length; i++) {
			// Encoded, each byte becomes two whose data bits avoid the constant bits: the first
			// keeps bits 0-1, puts bit 2 at bit 4 and bit 3 at bit 7, adding 0x48; the second puts
			// bit 4 at bit 1, bits 5-6 at 3-4 and bit 7 at bit 6, adding 0xA5. For a, 0x61, the
			// bytes are 0x49 and 0xBD.
			int b = bytes[i] & 0xFF;
			if (encoded) {
				out.write((b & 3) | (b & 4) << 2 | (b & 8) << 4 | 0x48);
				out.write((b & 0x10) >> 3 | (b & 0x60) >> 2 | (b & 0x80) >> 1 | 0xA5);
			} else {
				out.write(b);
			}
		}
		out.close();
	}

	private static void delete(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null for a missing directory, which the loop skips; only files
		// directly inside are removed before the directory.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		dir.delete();
	}
}
