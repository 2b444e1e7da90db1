/*
 * Builds a ResourcePath page from a base path given as the first argument and an optional text
 * direction given as the second. It registers itself as an action handler on the page's picker
 * panel. It also reads a CHARS resource beside the base path, which holds a character list and a
 * character mapping that getChars and getCharMap expose. Without arguments, parse returns null and
 * loads nothing.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.landarix.ResourcePath;

public abstract class ResourceDocumentLoader extends DocumentLoader implements ActionHandler {
    private String basePath = null;
    private Vector chars;
    private Hashtable charMap;

    public final Widget parse(MarkupReader markup, Object[] args) {
        if (args != null && args.length > 0) {
            this.basePath = args[0].toString();
            // The base path is normalized to end with a slash so CHARS resolves inside it; for
            // example, "/kb" becomes "/kb/".
            if (!this.basePath.endsWith("/")) {
                this.basePath = (new StringBuffer()).append(this.basePath).append("/").toString();
            }

            ResourcePath page = new ResourcePath(this.basePath);
            if (args.length > 1) {
                // "rtl" gives direction 1, and any other second argument gives 0.
                page.setDirection("rtl".equals(args[1]) ? 1 : 0);
            }

            page.getPickerPanel().addListener(this);
            InputStream stream;
            if ((stream = this.getClass().getResourceAsStream((new StringBuffer()).append(this.basePath).append("CHARS").toString())) == null) {
                // A missing CHARS leaves chars null, while charMap keeps whatever an earlier parse
                // stored.
                this.chars = null;
            } else {
                try {
                    // First line: the character set; second line: pairs of mapped characters.
                    LineReader lineReader = new LineReader(stream);
                    char[] charList = lineReader.readLine().toCharArray();
                    this.chars = new Vector();

                    for(int i = 0; i < charList.length; ++i) {
                        this.chars.addElement(new Character(charList[i]));
                    }

                    // Newline, zero-width non-joiner and space are added after the listed
                    // characters.
                    this.chars.addElement(new Character('\n'));
                    this.chars.addElement(new Character('\u200c'));
                    this.chars.addElement(new Character(' '));
                    char[] pairs = lineReader.readLine().toCharArray();
                    this.charMap = new Hashtable();

                    // Characters are read in pairs, the first mapped to the second; for example,
                    // "aAbB" maps a to A and b to B. An odd count throws on the last pair, the
                    // catch prints it, and the pairs already stored are kept.
                    for(int i = 0; i < pairs.length; i += 2) {
                        this.charMap.put(new Character(pairs[i]), new Character(pairs[i + 1]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            }

            return page;
        } else {
            return null;
        }
    }

    public final Vector getChars() {
        return this.chars;
    }

    public final Hashtable getCharMap() {
        return this.charMap;
    }
}
