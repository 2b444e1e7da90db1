/*
 * Reads style definitions from XML into a table of named Slot entries. load looks for a styles
 * element and hands the parser to parseStyles. parseStyles gathers each style's name, icon,
 * background colour and direction until the styles end tag. Relative icon sources get the base URL
 * in front, and tile sets are shared per source within one parse. Errors are printed, and styles
 * stored up to that point remain.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StyleSheet {
    
    private Hashtable styles = new Hashtable();
    
    /**
     * An empty base leaves relative icon paths as written.
     */
    private String baseUrl = "";
    
    public StyleSheet() {
    }
    
    public StyleSheet(String baseUrl) {
        // Adds a trailing slash, so "img" and "a.png" become "img/a.png".
        if (!baseUrl.endsWith("/")) {
            baseUrl += '/';
        }
        this.baseUrl = baseUrl;
    }
    
    public final Hashtable getStyles() {
        return styles;
    }
    
    /**
     * Loads style definitions from an XML stream.
     * @param in the stream to read, ignored when null
     */
    public final void load(InputStream in) {
        if (in == null) {
            return;
        }
        Reader reader = null;
        try {
            reader = new Utf8Reader(in);
            MarkupReader parser = new MarkupReader();
            parser.load(reader);
            boolean end = false;
            do {
                int event = parser.getEventType();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // parseStyles fills and returns this same table, so styles from earlier
                        // loads stay unless overwritten.
                        if ("styles".equals(parser.getName())) {
                            styles = parseStyles(parser);
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        end = true;
                        break;
                }
            } while (!end);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
    
    private Hashtable parseStyles(MarkupReader parser)
            throws IOException, XmlPullParserException {
        // One Slot collects properties until the style end tag stores it and starts a fresh one.
        Slot entry = new Slot(this);
        // Keeps the last name attribute seen, across styles.
        String styleName = null;
        // Maps each resolved source to its TileSet, so icons cut from the same image share one
        // object in this parse.
        Hashtable tiles = new Hashtable();
        boolean end = false;
        do {
            switch (parser.getEventType()) {
                case XmlPullParser.END_DOCUMENT:
                    end = true;
                    break;
                case XmlPullParser.START_TAG:
                    if ("style".equals(parser.getName())) {
                        for (int a = 0; a < parser.getAttributeCount(); a++) {
                            String name = parser.getAttributeName(a);
                            if ("name".equals(name)) {
                                styleName = parser.getAttributeValue(a);
                            }
                        }
                    } else if ("icon".equals(parser.getName())) {
                        String src = null;
                        // Missing attributes default to 0.
                        int width = 0, height = 0, index = 0;
                        for (int a = 0; a < parser.getAttributeCount(); a++) {
                            String name = parser.getAttributeName(a);
                            if ("src".equals(name)) {
                                src = parser.getAttributeValue(a);
                                // Sources starting with "/" stay as given; others are resolved
                                // against the base URL.
                                if (!src.startsWith("/")) {
                                    src = baseUrl + src;
                                }
                            } else if ("width".equals(name)) {
                                width = Integer.parseInt(parser.getAttributeValue(a));
                            } else if ("height".equals(name)) {
                                height = Integer.parseInt(parser.getAttributeValue(a));
                            } else if ("index".equals(name)) {
                                index = Integer.parseInt(parser.getAttributeValue(a));
                            }
                        }
                        // If the tile set fails to build, the error is printed and the slot keeps
                        // a holder with no tile set.
                        try {
                            entry.icon = new Holder(this);
                            entry.icon.style = (TileSet) tiles.get(src);
                            if (entry.icon.style == null) {
                                entry.icon.style = new TileSet(src, width, height);
                                tiles.put(src, entry.icon.style);
                            }
                            entry.icon.index = index;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("background-color".equals(parser.getName())) {
                        // Parsed as hex through a long and cast to int, so eight-digit values with
                        // alpha fit; "FF000000" becomes -16777216.
                        entry.backgroundColor = new Integer((int) Long.parseLong(parser.getText(),
                                16));
                    } else if ("direction".equals(parser.getName())) {
                        // 1 for the text "rtl", 0 for anything else.
                        entry.direction = new Integer("rtl".equals(parser.getText()) ? 1
                                : 0);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("style".equals(parser.getName())) {
                        // Stored under the current name; a repeated name replaces the earlier
                        // slot.
                        styles.put(styleName, entry);
                        entry = new Slot(this);
                    } else if ("styles".equals(parser.getName())) {
                        // The styles end tag ends the parse; END_DOCUMENT does too if that tag
                        // never comes.
                        end = true;
                    }
                    break;
            }
        } while (!end);
        return styles;
    }
}
