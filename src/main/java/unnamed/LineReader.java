package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads decoded text line by line and drops carriage returns, so both LF and CRLF end a line.
 */
public final class LineReader extends Utf8Reader {
    
    public LineReader(InputStream in) {
        super(in);
    }
    
    public final String readLine() throws IOException {
        StringBuffer buf = new StringBuffer();
        int result;
        while ((result = read()) >= 0) {
            switch (result) {
                case '\r':
                    break;
                case '\n':
                    return buf.toString();
                default:
                    buf.append((char) result);
            }
        }
        // A last line with no newline is still returned; null means the stream ended with nothing
        // read.
        if (buf.length() > 0) {
            return buf.toString();
        }
        return null;
    }
}
