/*
 * Base for input-stream filters. The default wrap keeps nothing and returns this, so a subclass
 * must override wrap for PagedResourceIndex to read through it.
 */
package unnamed;

import java.io.InputStream;

public abstract class StreamFilter extends InputStream {

	public StreamFilter() { }

	public StreamFilter(InputStream aIn) {
		wrap(aIn);
	}
	
	public StreamFilter wrap(InputStream aIn) {
		return this;
	}
	
}
