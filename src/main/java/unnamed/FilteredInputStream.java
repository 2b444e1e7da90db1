package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a stream in which each output byte is spread over two input
 * bytes.
 */
public final class FilteredInputStream
extends StreamFilter {
    private InputStream source;

    public FilteredInputStream() { this(null); }
    public FilteredInputStream(InputStream in) { super(in); } // FilteredInputStream

    /**
     * Keeps its own reference because read() takes bytes straight from source.
     */
    public final StreamFilter wrap(InputStream in) {
        super.wrap(in);
        this.source = in;
        return this;
    } // wrap

    public final int available()
    throws IOException {
        // Two input bytes make one output byte, so the count is halved, rounding down.
        return super.available() >> 1;
    } // available

    public final int read()
    throws IOException {
        // decodes one byte from two input bytes:
        int chOne, chTwo, total;

        // Returns -1 if either byte of a pair is missing, so a trailing odd byte is dropped. The
        // first byte read is the low half of the pair.
        return (chOne = source.read()) == -1 ? -1
            : (chTwo = source.read()) == -1 ? -1
                : ((total = (chTwo << 8) | (chOne & 0x5A93))
                    & 3) |
                    
                    ((total >> 2) & 4) | ((total >> 4) & 8) |
                    ((total >> 5) & 0x10) | ((total >> 7)
                        & 0x80) | ((total >> 6) & 0x60) & 0xFF;
    } // read    
} // FilteredInputStream
