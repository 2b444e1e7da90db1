/*
 * Loads an index of packed resources from a classpath folder. INDEX is a property file giving
 * version, packet size and record count; file "i" holds one tab-separated line per record. Each
 * line becomes a PackedResource keyed by its first field. Both files pass through the optional
 * filter. Lookups return a title or a ChunkedInputStream for the entry, and null for unknown keys.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class ResourceIndex implements ResourceStore {
    
    private Hashtable entries = null;
    
    private int recordCount;
    
    private String basePath;
    
    private Settings indexProps;
    
    /**
     * Creates a new instance of ResourceIndex
     * @param basePath resource folder holding the index files
     * @param filter optional stream filter, may be null
     */
    public ResourceIndex(String basePath, StreamFilter filter)
            throws IOException {
        this.basePath = basePath;
        // Adds a trailing slash, so "/data" reads "/data/INDEX" and "/data/i".
        if (!this.basePath.endsWith("/")) {
            this.basePath += '/';
        }
        {
            indexProps = new Settings();
            InputStream in = null;
            try {
                in = getClass().getResourceAsStream(this.basePath + "INDEX");
                indexProps.load(filter == null ? in : filter.wrap(in));
                // version and packet_size are parsed only as a check; a malformed value throws
                // NumberFormatException and stops construction.
                Integer.parseInt(indexProps.get("version"));
                Integer.parseInt(indexProps.get("packet_size"));
                recordCount = Integer.parseInt(indexProps.get("record_count"));
                // The record count sets the table's starting capacity and is the exact number of
                // lines read from "i".
                entries = new Hashtable(recordCount);
            } finally {
                try {
                    // Errors while closing, including a null stream, are swallowed, so any load
                    // error still propagates.
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        {
            InputStream in = getClass().getResourceAsStream(this.basePath
                    + "i");
            try {
                // Reads the resource index entries
                LineReader lineReader = new LineReader(filter == null ? in : filter.wrap(in));
                // Reads exactly recordCount lines; any extra lines in the file are ignored.
                for (int i = 0; i < recordCount; i++) {
                    String line = lineReader.readLine();
                    String[] fields = HtmlParser.split(line, "\t");
                    String key = fields[0];
                    // Each line holds a key, three integer fields and an optional fifth field,
                    // which is null when absent.
                    PackedResource resource = new PackedResource(this, fields[0],
                            Integer.parseInt(fields[1]),
                            Integer.parseInt(fields[2]),
                            Integer.parseInt(fields[3]),
                            fields.length > 4 ? fields[4]
                            : null);
                    // If a key repeats, the later line replaces the earlier entry.
                    entries.put(key, resource);
                }
            } finally {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
    
    public final Enumeration keys() {
        return entries.keys();
    }
    
    public final InputStream openStream(String key) {
        PackedResource resource = (PackedResource) entries.get(key);
        return resource == null ? null : new ChunkedInputStream(this, resource);
    }
    
    public final String getTitle(String key) {
        PackedResource resource = (PackedResource) entries.get(key);
        return resource == null ? null : PackedResource.getTitle(resource);
    }
    
    /**
     * Determine the number of resources in archive
     * @return int
     */
    public final int size() {
        return entries.size();
    }
    
    /**
     * Returns the base path with its trailing slash.
     */
    public final String getName() {
        return basePath;
    }
    
    public final String getProperty(String key) {
        return indexProps.get(key);
    }
}
