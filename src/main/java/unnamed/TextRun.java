package unnamed;

/**
 * The colour of one character of a line given to TextRenderer.drawLines.
 */
public final class TextRun extends GlyphData {
	/**
	 * The colour of this one character; there is one TextRun per character.
	 */
	public int color;
}
