package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * ResourceSource implementation that uses the MIDP connection framework
 * for opening resources.
 *
 * The protocol specifiers are <i>http:</i> for plain requests and
 * <i>https:</i> for secure transfers.
 *
 */
final class HttpProtocolHandler implements ResourceSource {

	/**
	 * The resolver is not kept.
	 */
	HttpProtocolHandler(ProtocolResolver resolver) {
	}

	/**
	 * Checks whether the URI uses the http: or https: scheme.
	 */
	public final boolean exists(String uri) {
		// The check is case-sensitive, so "HTTP:" is not accepted.
		if (!uri.startsWith("http:") && !uri.startsWith("https:")) {
			return false;
		}
		return true;
	}

	/**
	 * Opens a (presumably) remote resource stream.
	 */
	public final InputStream open(String connid) throws IOException {
        // typecast to method specific connection type:
        HttpConnection httpcon = (HttpConnection) Connector.open(connid, Connector.READ);

        // open input data stream on the URL (closing it ends the connection):
        try {
            // On success the connection stays open. It is closed only if opening the stream fails,
            // and the error is then rethrown.
            return httpcon.openInputStream();
        } catch (IOException e) {
            httpcon.close();
            throw e;
        }
	}
} // HttpProtocolHandler
