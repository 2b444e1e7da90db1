/*
 * Reads lines from a reader into a reusable char buffer that grows as needed, splitting each line
 * at its first tab into a key (getLine) and a value (getValue). The key string is cached until the
 * next readLine.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public final class LineBuffer {
    
    private int length, tabPosition = -1;
    
    private char[] chars;
    
    private String line = new String();
    
    int capacity;
    
    private boolean lineCached;
    
    public LineBuffer(int initialCapacity) {
        chars = new char[initialCapacity];
    }
    
    /**
     * Reads one line into the buffer.
     * @return true if a line was read, false if the stream ended with nothing read
     */
    public synchronized final boolean readLine(Reader reader)
            throws IOException {
        char[] content = this.chars;
        boolean eol = true;
        tabPosition = -1;
        lineCached = false;
        // When full, the buffer doubles (16 chars become 32), and the field keeps the grown array
        // for later lines.
        for (int i = 0; true; i++)  {
            int b = reader.read();
            switch (b) {
                case -1:
                    // Falls through to the newline case: end of stream reports true only if this
                    // call read any chars.
                    eol = i > 0;
                case '\n':
                    chars = content;
                    length = i;
                    return eol;
                // Only the first tab is recorded, then control falls through so the tab itself is
                // also stored.
                case '\t':
                    if (tabPosition == -1) {
                        tabPosition = i;
                    }
                default:
                    if (i == content.length) {
                        char[] tmp = new char[i << 1];
                        System.arraycopy(content, 0, tmp, 0, i);
                        content = tmp;
                        this.chars = content;
                    }
                    content[i] = (char) b;
            }
        }
    }
    
    public synchronized final String getLine() {
        if (!lineCached) {
            // Without a tab, the whole line is the key.
            line = new String(chars, 0, tabPosition < 0 ? length : tabPosition);
            lineCached = true;
        }
        return line;
    }
    
    public final synchronized String getValue() {
        // With no tab, tabPosition -1 makes this the whole line: offset 0, count length.
        return new String(chars, tabPosition + 1, length - tabPosition - 1);
    }
}
