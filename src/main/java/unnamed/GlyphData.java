package unnamed;

/**
 * Data of one character that ArabicShaper reorders along with its glyph; TextRun is the one BitmapFont uses.
 */
class GlyphData {
}
