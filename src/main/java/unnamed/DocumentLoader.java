/*
 * Loads a widget tree from a resource path in stages. loadPage opens the stream, parseStream wraps
 * it in a UTF-8 reader, parseReader loads that reader into a MarkupReader, and the subclass's
 * parse builds the widget. Each stage prints its own exceptions and returns null. A null stream or
 * reader is passed down as null, so parse always runs.
 */
package unnamed;

import java.io.InputStream;
import java.io.Reader;

import org.landarix.Resource;
import org.landarix.Config;

public abstract class DocumentLoader {
    public final Widget loadPage(String path, Object[] args, boolean filtered) {
        Widget page = null;
        InputStream stream = null;

        try {
            if (path != null) {
                Resource resource = new Resource(path);
                // When the resource cannot be opened, the configured defaultpage is opened
                // instead. Only a primary stream that did open is wrapped for filtering, so a
                // default page is read unfiltered.
                if ((stream = resource.open()) == null) {
                    String defaultPage;
                    if ((defaultPage = Config.getInstance().getProperty("defaultpage")) != null) {
                        stream = resource.open(defaultPage);
                    }
                } else if (filtered) {
                    stream = new FilteredInputStream(stream);
                }
            }

            page = this.parseStream(stream, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here after parsing, whether or not parsing succeeded, because
            // the readers that wrap it are not closed by these methods.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return page;
    }

    public Widget parseStream(InputStream stream, Object[] args) {
        try {
            return this.parseReader(stream == null ? null : new Utf8Reader(stream), args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Widget parseReader(Reader reader, Object[] args) {
        try {
            MarkupReader markup = null;
            if (reader != null) {
                (markup = new MarkupReader()).load(reader);
            }

            return this.parse(markup, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public abstract Widget parse(MarkupReader markup, Object[] args);
}
