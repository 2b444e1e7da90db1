package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a packed resource whose data may continue over several
 * consecutive segment streams.
 */
final class ChunkedInputStream extends InputStream {

	private PackedResource source;

	private int position;

	private int length;

	private int segment;

	private InputStream current;

	/** The error met opening the entry, thrown by the first read. */
	private IOException error;

	/**
	 * Errors while opening are stored rather than thrown, so construction always succeeds and the
	 * first read reports the failure.
	 */
	public ChunkedInputStream(ResourceIndex index, PackedResource resource) {
		try {
			this.source = resource;
			this.current = PackedResource.openStream(resource, segment);

			length = PackedResource.getLength(resource);

			// skip offset
			current.skip(PackedResource.getOffset(resource));


		} catch (IOException ioe) {
			ioe.printStackTrace();
			error = ioe;
		} // catch
	}

	public final int read()
	throws IOException {
		if (error != null)
			throw error;
		// position counts bytes handed out. Once it passes length the stream ends, even if the
		// segment still has data.
		if (++position > length)
			return -1;

		int b;
		// When a segment runs dry before the entry ends, the next segment is opened and reading
		// continues at its start, with no offset skipped.
		if ((b = current.read()) == -1) {
			try {
				this.current.close();

			} catch (Exception re) {
				re.printStackTrace(); 
			}

			// continue with the next segment
			this.current = PackedResource.openStream(source, ++segment);
			b = this.current.read();
		}
		return b;
	}

	public final int available() {
		return length - position;
	}

	public final void close()
	throws IOException {
		if (current != null)
			current.close();
	}
}
