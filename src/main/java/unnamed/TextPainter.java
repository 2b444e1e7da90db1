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
	
	public final int measureText(String text, int maxFit, boolean removeLastWord) {
		final String trimmed = text.substring(0, maxFit);

		return getTextWidth(trimmed);
	}

	public final void drawLines(Graphics graphics, String text, TextRun[] runs, int runIdx, int x, int y, boolean singleWord, int alignment, boolean reverseDraw) {
		int actualX = x;
		int actualY = y;
		int stringX = 0;
		int stringY = 1 * getLineHeight();
		
		// offsets for the alignment flags
		if (reverseDraw || (alignment & 0x2B) > 0) {
			stringX = getTextWidth(text);
			
			if ((alignment & Graphics.RIGHT) > 0) {
				actualX += reverseDraw ? stringX : -stringX;
			} else if ((alignment & 2) > 0) {
				actualX += reverseDraw ? stringX / 2 : -stringX / 2;
			} 
			
			if ((alignment & Graphics.BOTTOM) > 0) {
				actualY -= stringY;
			} else if ((alignment & 1) > 0) {
				actualY -= stringY / 2;
			}
		}
		
		graphics.drawString(
				text, 
				actualX + (reverseDraw ? -stringX : 0), 
				actualY, 
				0);
	}
}
