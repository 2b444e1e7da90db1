/*
 * Loads a bitmap font from a text description and one image, shapes text through ArabicShaper into
 * glyphs, measures them and draws each glyph as one image region. load must run before any other
 * call, since it sets the image, the line height and the shape table the shaper reads. Colours
 * work by keeping one tinted copy of the whole image per colour, built the first time that colour
 * is drawn.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A TextRenderer drawing glyphs cut from one image, with Arabic/Persian letters joined and right-to-left runs reordered.
 */
public final class BitmapFont extends TextRenderer {
	private final ShapeTable table = new ShapeTable();
	private final Hashtable tinted = new Hashtable();
	private Image image;
	private int lineHeight;

	/**
	 * Reads a .fnt file: "imagePath lineHeight", then one line per character:
	 * "hexCode type x,y,width,left,advance ..." with 1, 2 or 4 glyphs (isolated, final, initial, medial).
	 */
	public void load(InputStream in) throws IOException {
		LineReader reader = new LineReader(in);
		String[] head = HtmlParser.split(reader.readLine(), " ");
		// head[0] is the path of the font image; Image.createImage throws IOException if it cannot
		// be loaded.
		image = Image.createImage(head[0]);
		lineHeight = Integer.parseInt(head[1]);
		String line;
		while ((line = reader.readLine()) != null) {
			String[] fields = HtmlParser.split(line, " ");
			ShapeEntry entry = new ShapeEntry();
			// The code is hexadecimal, e.g. 41 gives 'A'.
			entry.character = (char) Integer.parseInt(fields[0], 16);
			entry.type = Integer.parseInt(fields[1]);
			// ArabicShaper reads these fields in Unicode presentation order: isolated, final, initial, medial
			entry.isolated = createGlyph(entry, fields[2]);
			// With one spec the other forms stay null; a fourth and a fifth field are read only
			// together.
			if (fields.length > 3) {
				entry.initial = createGlyph(entry, fields[3]);
			}
			if (fields.length > 5) {
				entry.medial = createGlyph(entry, fields[4]);
				entry.finalForm = createGlyph(entry, fields[5]);
			}
			// A later line for the same character replaces the earlier entry.
			table.shapes.put(new Character(entry.character), entry);
		}
	}

	private static Glyph createGlyph(ShapeEntry entry, String spec) {
		String[] values = HtmlParser.split(spec, ",");
		Glyph glyph = new Glyph();
		glyph.character = entry.character;
		glyph.shape = entry;
		glyph.x = Integer.parseInt(values[0]);
		glyph.y = Integer.parseInt(values[1]);
		glyph.width = Integer.parseInt(values[2]);
		glyph.left = Integer.parseInt(values[3]);
		glyph.advance = Integer.parseInt(values[4]);
		return glyph;
	}

	/**
	 * glyphs has length slots, which can be fewer than the text's characters when drawLines has
	 * cut trailing spaces.
	 */
	private Glyph[] shape(String text, int length, TextRun[] runs, GlyphData[] attribs, boolean rtl, boolean reorder) {
		Glyph[] glyphs = new Glyph[length];
		ArabicShaper.shape(table, text.toCharArray(), glyphs, runs, attribs, rtl, reorder);
		return glyphs;
	}

	private static int width(Glyph[] glyphs, int count) {
		int width = 0;
		for (int i = 0; i < count; i++) {
			width += glyphs[i].advance;
		}
		return width;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public int getTextWidth(String text) {
		return measureText(text, text.length(), false);
	}

	/**
	 * Width of the first count characters of text.
	 */
	public int measureText(String text, int count, boolean rtl) {
		// Shapes the whole text without reordering, then sums the advances of the first count
		// glyphs; a count past the text's end is capped at its length, and rtl is not used.
		return width(shape(text, text.length(), null, null, false, false), Math.min(count, text.length()));
	}

	/**
	 * Draws one line from x (its right end when rtl); alignment 8 right, 2 centre, 32 bottom, 1 middle as in TextPainter.
	 * With justify, a line ending in a space is stretched to justifyWidth.
	 */
	public void drawLines(Graphics g, String text, TextRun[] runs, int justifyWidth, int x, int y,
			boolean justify, int alignment, boolean rtl) {
		int length = text.length();
		// Justification applies only to a line ending in a space; its trailing spaces are then
		// dropped so they neither draw nor count.
		boolean stretch = justify && justifyWidth > 0 && length > 0 && text.charAt(length - 1) == ' ';
		while (stretch && length > 0 && text.charAt(length - 1) == ' ') {
			length--;
		}
		GlyphData[] attribs = runs == null ? null : new GlyphData[length];
		Glyph[] glyphs = shape(text, length, runs, attribs, rtl, true);
		int width = width(glyphs, length);
		int spaces = 0;
		for (int i = 0; i < length; i++) {
			if (glyphs[i].character == ' ') {
				spaces++;
			}
		}
		int extra = 0;
		// Extra width goes only to spaces; with no space, or a line already as wide as
		// justifyWidth, the line keeps its natural width.
		if (stretch && spaces > 0 && justifyWidth > width) {
			extra = justifyWidth - width;
			width = justifyWidth;
		}
		int left = rtl ? x - width : x;
		if ((alignment & 0x2B) > 0) {
			if ((alignment & Graphics.RIGHT) > 0) {
				// E.g. left-to-right with x 100, width 40 and right alignment: left moves from 100
				// to 60.
				left += rtl ? width : -width;
			} else if ((alignment & 2) > 0) {
				left += rtl ? width / 2 : -width / 2;
			}
			if ((alignment & Graphics.BOTTOM) > 0) {
				y -= lineHeight;
			} else if ((alignment & 1) > 0) {
				y -= lineHeight / 2;
			}
		}
		// Right-to-left drawing starts the pen at the right edge and moves it left before each
		// glyph; left-to-right moves it after.
		int pen = rtl ? left + width : left;
		int color = g.getColor();
		for (int i = 0; i < length; i++) {
			Glyph glyph = glyphs[i];
			int advance = glyph.advance;
			if (extra > 0 && glyph.character == ' ') {
				// Divides what is left of extra by the spaces left, so nothing is lost to
				// rounding, e.g. 10 over 3 spaces gives 3, 3, 4.
				int add = extra / spaces--;
				advance += add;
				extra -= add;
			}
			if (rtl) {
				pen -= advance;
			}
			if (glyph.width > 0) {
				// A glyph covered by a run takes the run's colour, otherwise the current Graphics
				// colour.
				int c = attribs != null && attribs[i] != null ? ((TextRun) attribs[i]).color : color;
				g.drawRegion(getImage(c), glyph.x, glyph.y, glyph.width, lineHeight, Sprite.TRANS_NONE,
						pen + glyph.left, y, Graphics.TOP | Graphics.LEFT);
			}
			if (!rtl) {
				pen += advance;
			}
		}
	}

	private Image getImage(int color) {
		// Alpha is dropped from the key so each RGB colour has one cached image; this class never
		// removes entries.
		Integer key = new Integer(color & 0xFFFFFF);
		Image result = (Image) tinted.get(key);
		if (result == null) {
			int w = image.getWidth();
			int h = image.getHeight();
			int[] pixels = new int[w * h];
			image.getRGB(pixels, 0, w, 0, 0, w, h);
			for (int i = 0; i < pixels.length; i++) {
				// Keeps each pixel's alpha and replaces its colour, so the font image acts as a
				// mask.
				pixels[i] = pixels[i] & 0xFF000000 | key.intValue();
			}
			result = Image.createRGBImage(pixels, w, h, true);
			tinted.put(key, result);
		}
		return result;
	}
}
