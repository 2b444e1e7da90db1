/*
 * Mutable pair of an index, starting at zero, and a tile set.
 */
package unnamed;

public final class Holder {
    public int index = 0;
    public TileSet style;

    public Holder(StyleSheet styleSheet) {
    }
}
