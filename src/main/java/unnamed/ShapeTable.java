package unnamed;

import java.util.Hashtable;

/**
 * The characters of a BitmapFont: Character to ShapeEntry, as ArabicShaper reads them.
 */
final class ShapeTable {
	/**
	 * Keys are Character objects because a Hashtable holds objects only.
	 */
	final Hashtable shapes = new Hashtable();
}
