package unnamed;

/**
 * Character shapes
 */
final class ShapeEntry {
    
    /**
     * Character
     */
    char character;

    /**
     * Type
     */
    int type;

    /**
     * Isolated form
     */
    Glyph isolated;

    /**
     * Initial form
     */
    Glyph initial;

    /**
     * Form inside word
     */
    Glyph medial;

    /**
     * Form at the end of a word
     */
    Glyph finalForm;
}
