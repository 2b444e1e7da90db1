package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

final class RmsProtocolHandler implements ResourceSource {

	RmsProtocolHandler(ProtocolResolver resolver) {
	}

	/**
	 * Checks for the rms: scheme.
	 */
	public final boolean exists(String uri) {
		return uri.startsWith("rms:");
	} // exists

	/**
	 * Resolves the record stream in the persistent store.
	 * The URI has the form rms:store:recordId.
	 */
	public final InputStream open(String connid) throws IOException {
		RecordStore store = null;
		// first of all, try to open the connection:
		try {
			// Strips "rms:", so rms:prefs:3 reads record 3 of store prefs. Any other number of
			// parts is an error.
			String[] params = HtmlParser.split(connid.substring(4), ":");
			if (params.length == 2) {
				byte[] recordIn;
				try {
					// The store is not created if it is missing. A missing store, a bad id or an
					// unparsable number each become an IOException carrying the original message.
					store = RecordStore.openRecordStore(params[0], false);
					recordIn = store.getRecord(Integer.parseInt(params[1]));

				} catch (Exception ee) {
					throw new IOException(ee.getMessage());

				} finally { // always close the store
					// store is null if opening failed; the resulting exception is swallowed here.
					try {
						store.closeRecordStore();

					} catch (Exception ees) {
						// just toss ...
					}
				}
				return new ByteArrayInputStream(recordIn);

			} else { // parameter count
				throw new IOException("Error in URL: " + connid);
			}
		} catch (Throwable re) {
			// Unchecked exceptions, IOExceptions and Errors are rethrown unchanged, and any other
			// Throwable is wrapped.
			if (re instanceof RuntimeException)
				throw (RuntimeException) re;
			if (re instanceof IOException)
				throw (IOException) re;
			if (re instanceof Error)
				throw (Error) re;
			throw new RuntimeException(re.toString());
		}
	} // open
} // RmsProtocolHandler
