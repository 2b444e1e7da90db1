package unnamed;

import java.io.InputStream;

/**
 * ResourceSource for resources packaged with the application.
 *
 */
final class ResourceProtocolHandler implements ResourceSource {

	ResourceProtocolHandler(ProtocolResolver resolver) {
	}

	/**
	 * Simple check for a resource template.
	 */
	public final boolean exists(String uri) {
		// Any res: form, or an absolute path, is accepted.
		if (!uri.startsWith("res:") && !uri.startsWith("/")) {
			return false;
		}
		return true;
	}

	/**
	 * Opens a packaged resource stream.
	 */
	public final InputStream open(String connid) {
		if (!connid.startsWith("/")) {
			if (connid.toLowerCase().startsWith("res://"))
				connid = connid.substring(6);

			else
				// plain res: prefix
				connid = connid.substring(4);
		}
		// Returns null if no such resource exists.
		return getClass().getResourceAsStream(connid);
	}
} // ResourceProtocolHandler
