package org.landarix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import unnamed.TextRenderer;
import unnamed.TextRun;

/** The theme's bitmap font as the program draws with it: joined Persian letters, right-to-left runs, colours. */
public class FontTest {
	private static final int W = 80, H = 16;
	private static HashMap<Character, String[]> font;
	private static int lineHeight;

	@Test
	public void aPersianWordDrawsRightToLeftWithTheFormsOfItsPlaces() throws Exception {
		// ک initial, ت medial, ا final, ب isolated (ا does not join to the left); seen from the left
		assertArrayEquals(expected("باتک", "0132"), drawn("کتاب", true, null));
	}

	@Test
	public void joiningRunOrderMirroringAndColours() throws Exception {
		assertArrayEquals("word ends and a non-joining letter", expected("باب بب", "012012"), drawn("بب باب", true, null));
		assertArrayEquals("brackets mirrored", expected("(ب)", "000"), drawn("(ب)", true, null));
		assertArrayEquals("rtl run in an ltr line", expected("ab بب", "00012"), drawn("ab بب", false, null));
		assertArrayEquals("ltr run in an rtl line", expected("ab بب", "00012"), drawn("بب ab", true, null));

		TextRun red = new TextRun();
		red.color = 0xFF0000;
		int[] pixels = drawn("ب ب", false, new TextRun[] { red, null, null });
		// lastWhite is the rightmost white column, and firstRed the leftmost red one. W means none
		// has been seen.
		int lastWhite = -1, firstRed = W;
		for (int i = 0; i < pixels.length; i++) {
			// The text is white on the black fill, so it has green and blue bits. The red run has
			// none, so any other pixel that is not black is red.
			if ((pixels[i] & 0xFFFF) != 0) {
				lastWhite = Math.max(lastWhite, i % W);
			} else if (pixels[i] != 0xFF000000) {
				firstRed = Math.min(firstRed, i % W);
			}
		}
		// The Persian run is drawn right to left even in an ltr line, so the red first letter must
		// lie wholly right of every white pixel. firstRed == W means no red was drawn.
		assertTrue("the first letter, drawn on the right, is red", lastWhite >= 0 && lastWhite < firstRed && firstRed < W);
	}

	/** The line drawn by the running program's font; an rtl line ends at its width, so both kinds start at 0. */
	private static int[] drawn(String text, boolean rtl, TextRun[] runs) throws Exception {
		TextRenderer style = Emulator.page().getStyle();
		Image image = blank();
		Graphics g = image.getGraphics();
		g.setColor(0xFFFFFF);
		style.drawLines(g, text, runs, -1, rtl ? style.getTextWidth(text) : 0, 0, false, 20, rtl);
		return pixels(image);
	}

	/** Glyphs cut from the font image side by side from the left; forms: 0 isolated, 1 final, 2 initial, 3 medial. */
	private static int[] expected(String chars, String forms) throws Exception {
		// Arguments run left to right, so expected() runs before drawn(). That makes the emulator
		// start here, before drawn() asks for its page. The font table is parsed once for all
		// tests.
		if (font == null) {
			Emulator.start();
			font = new HashMap<Character, String[]>();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					FontTest.class.getResourceAsStream("/theme/0/font.fnt"), "UTF-8"));
			// The second field of the header line is the line height, used as the height of every
			// glyph region.
			lineHeight = Integer.parseInt(in.readLine().split(" ")[1]);
			for (String line; (line = in.readLine()) != null;) {
				String[] fields = line.split(" ");
				font.put((char) Integer.parseInt(fields[0], 16), fields);
			}
		}
		Image glyphs = Image.createImage("/theme/0/font.png");
		Image image = blank();
		Graphics g = image.getGraphics();
		int pen = 0;
		for (int i = 0; i < chars.length(); i++) {
			// Fields 2 to 5 hold the four forms, so form '3' (medial) reads fields[5]. Its values
			// are source x, source y, width, x offset from the pen, and advance.
			String[] v = font.get(chars.charAt(i))[2 + forms.charAt(i) - '0'].split(",");
			// A glyph of width 0 draws nothing but still moves the pen by its advance.
			if (Integer.parseInt(v[2]) > 0) {
				g.drawRegion(glyphs, Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), lineHeight,
						Sprite.TRANS_NONE, pen + Integer.parseInt(v[3]), 0, Graphics.TOP | Graphics.LEFT);
			}
			pen += Integer.parseInt(v[4]);
		}
		return pixels(image);
	}

	private static Image blank() {
		Image image = Image.createImage(W, H);
		image.getGraphics().fillRect(0, 0, W, H);
		return image;
	}

	private static int[] pixels(Image image) {
		int[] pixels = new int[W * H];
		image.getRGB(pixels, 0, W, 0, 0, W, H);
		return pixels;
	}
}
