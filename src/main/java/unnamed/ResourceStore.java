package unnamed;

import java.io.InputStream;

/** A loaded archive: its folder, its INDEX properties, the titles and the streams of its entries. */
public interface ResourceStore {
    String getName();

    String getProperty(String key);

    String getTitle(String name);

    /**
     * PagedResourceIndex gives null here for a name it cannot find.
     */
    InputStream openStream(String name);
}
