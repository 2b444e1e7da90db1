/*
 * Reads one entry of a paged resource as one stream. It opens chunk 0 and skips to the entry's
 * offset, then switches to the next chunk whenever the current one runs dry, until the entry's
 * length is used up. An error met while opening is kept and thrown by the first read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class ChunkInputStream extends InputStream {
    
    private ResourceRef resource;
    
    private int position, totalLength;
    
    private int chunk;
    
    private InputStream in;
    
    /** The error met opening the entry, thrown by the first read. */
    private IOException error;
    
    public ChunkInputStream(PagedResourceIndex owner, ResourceRef resource) {
        try {
            this.resource = resource;
            in = ResourceRef.openStream(resource, chunk);
            totalLength = ResourceRef.getLength(resource);
            in.skip(ResourceRef.getOffset(resource));
        } catch (IOException ioe) {
            ioe.printStackTrace();
            error = ioe;
        }
    }
    
    public final int read() throws IOException {
        if (error != null) {
            throw error;
        }
        // position counts bytes handed out, and the entry ends at totalLength even if the chunk
        // holds more; e.g. with length 3, calls 1 to 3 return bytes and call 4 returns -1.
        if (++position > totalLength) {
            return -1;
        }
        int b = in.read();
        // The chunk ran out before the entry did, so the first byte comes from the next chunk.
        if (b == -1) {
            try {
                in.close();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            // Continue with the next chunk
            in = ResourceRef.openStream(resource, ++chunk);
            b = in.read();
        }
        return b;
    }
    
    /**
     * Counts what is left of the whole entry, not of the current chunk.
     */
    public final int available() {
        return totalLength - position;
    }
    
    public final void close() throws IOException {
        if (in != null) {
            in.close();
        }
    }
}
