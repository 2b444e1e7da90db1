/*
 * Serves file: URLs through the file connection API. exists only checks the URL prefix, and open
 * returns an input stream from a newly opened connection.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class FileResolver implements ResourceSource {
    public final boolean exists(String url) {
        return url.startsWith("file:/");
    }

    public final InputStream open(String url) throws IOException {
        FileConnection connection = (FileConnection)Connector.open(url);
        try {
            return connection.openInputStream();
        } finally {
            // the stream stays open until it is closed
            connection.close();
        }
    }
}
