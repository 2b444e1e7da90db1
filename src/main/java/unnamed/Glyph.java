package unnamed;

/**
 * One form of a character in a BitmapFont: its cell in the font image and its advance.
 */
final class Glyph {
	char character;
	ShapeEntry shape;
	int x;
	int y;
	int width;
	int left;
	int advance;
}
