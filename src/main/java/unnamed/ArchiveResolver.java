/*
 * Resolves names against the program's loaded archives, trying each non-null archive in order and
 * returning the first stream found.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.landarix.Midlet;

/** ResourceSource for the entries of the loaded archives, named by key or by archive folder + key. */
final class ArchiveResolver implements ResourceSource {

	public final boolean exists(String name) {
		// Names with a scheme such as res: or http: are left to other sources.
		if (name.indexOf(':') >= 0) {
			return false;
		}
		// A relative name is claimed without being opened; only an absolute path is checked by
		// opening and closing a stream.
		if (!name.startsWith("/")) {
			return true;
		}
		InputStream in = open(name);
		if (in != null) {
			try {
				in.close();
			} catch (IOException ignored) {
			}
		}
		return in != null;
	}

	public final InputStream open(String name) {
		ResourceStore[] archives = Midlet.instance.getArchives();
		for (int i = 0; i < archives.length; i++) {
			if (archives[i] != null) {
				String base = archives[i].getName();
				InputStream in = archives[i].openStream(name.startsWith(base) ? name.substring(base.length()) : name);
				if (in != null) {
					return in;
				}
			}
		}
		return null;
	}
}
