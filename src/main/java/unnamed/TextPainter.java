/*
 * Draws one line of text in the device's default font, resolving alignment itself and calling
 * drawString with anchor 0 at the computed point. Widths and line height come straight from the
 * Font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The text painter can render any text with one style only.
 */
public final class TextPainter extends TextRenderer {
	private Font font;
	
	public TextPainter() {
		this.font = Font.getDefaultFont();
	}

	public final int getLineHeight() {
		return font.getHeight();
	}
	
	public final int getTextWidth(String text) {
		return font.stringWidth(text);
	}
	
	/**
	 * Measures the first count characters; a count above the text length makes substring throw.
	 */
	public final int measureText(String text, int count, boolean rtl) {
		final String trimmed = text.substring(0, count);

		return getTextWidth(trimmed);
	}

	public final void drawLines(Graphics graphics, String text, TextRun[] runs, int justifyWidth, int x, int y, boolean justify, int alignment, boolean rtl) {
		int actualX = x;
		int actualY = y;
		int stringX = 0;
		int stringY = 1 * getLineHeight();
		
		// offsets for the alignment flags
		if (rtl || (alignment & 0x2B) > 0) {
			stringX = getTextWidth(text);
			
			if ((alignment & Graphics.RIGHT) > 0) {
				actualX += rtl ? stringX : -stringX;
			} else if ((alignment & 2) > 0) {
				actualX += rtl ? stringX / 2 : -stringX / 2;
			} 
			
			if ((alignment & Graphics.BOTTOM) > 0) {
				actualY -= stringY;
			} else if ((alignment & 1) > 0) {
				actualY -= stringY / 2;
			}
		}
		
		graphics.drawString(
				text, 
				actualX + (rtl ? -stringX : 0), 
				actualY, 
				0);
	}
}
