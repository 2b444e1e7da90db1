/*
 * Resolves resource names to entries in paged index files under a base directory. The constructor
 * reads the INDEX properties, which must parse as integers, to get the page count, then loads file
 * "i", which holds one key-and-offset line per page. findEntry binary-searches those page keys to
 * pick page file "i<n>", scans it for an exact key and builds a ResourceRef. openStream follows an
 * entry's path from one entry to the next until it reaches an entry without a path, then reads
 * that entry through a ChunkInputStream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class PagedResourceIndex implements ResourceStore {

    private String[] keys;
    private int[] offsets;
    private int count;
    
    private Settings properties;

    private String basePath;
    
    public PagedResourceIndex(String aBasePath, StreamFilter aFilter) throws IOException {
    	if (aBasePath == null)
    		throw new IllegalArgumentException("null");
    	
        String basePath = aBasePath;
        // Adding the slash lets "INDEX" and "i" be appended as file names, so "/data" becomes
        // "/data/".
        if (!basePath.endsWith("/")) {
            basePath += "/";
        }
        
        this.basePath = basePath;
        
        this.properties = new Settings();
        InputStream in = null;
        try {
            in = getClass().getResourceAsStream(basePath + "INDEX");
            this.properties.load(aFilter == null ? in : aFilter.wrap(in));
            
            // The parsed values are not kept; each parseInt makes the constructor throw a
            // NumberFormatException if its field is not a valid integer.
            Integer.parseInt(this.properties.get("version"));
            Integer.parseInt(this.properties.get("packet_size"));
            Integer.parseInt(this.properties.get("record_count"));
            Integer.parseInt(this.properties.get("index_size"));
            this.count = Integer.parseInt(this.properties.get("index_number"));
            Integer.parseInt(this.properties.get("page_number"));
        
            // Both arrays hold index_number entries, and the loop below expects file "i" to have
            // at least that many lines.
            keys = new String[count];
            offsets = new int[count];
            
        } finally {
	        try {
	            in.close();
	        } catch (Exception e) {}
        }
        
        in = getClass().getResourceAsStream(basePath + "i");
	    try {
	        // Each line is "key<TAB>offset". findEntry binary-searches the keys, so they must be
	        // in ascending String.compareTo order.
	        LineReader reader = new LineReader(aFilter == null ? in : aFilter.wrap(in));
	        for (int i = 0; i < count; i++) {
	            String line = reader.readLine();
	            int tabSep = line.indexOf("\t");
	            keys[i] = line.substring(0, tabSep);
	            offsets[i] = Integer.parseInt(line.substring(tabSep + 1));
	        }
	    } finally {
	        try {
	            in.close();
	        } catch (Exception e) {}
	    }
	}

    public PagedResourceIndex() {}

    public final InputStream openStream(String resName) {
        ResourceRef ref;

        // An entry with a path leads to another name, and the loop looks that name up next. A
        // lookup that finds nothing ends the loop with null.
        while ((ref = findEntry(resName)) != null) {
            if (ResourceRef.getPath(ref) == null) {
                return new ChunkInputStream(this, ref);
            }
            resName = ResourceRef.getPath(ref);
        }
        
        return null;
    }

    private ResourceRef findEntry(String resName) {
        // binary search over the page keys; a miss yields -(insertion point + 1)
        int low = 0;
        int high = keys.length - 1;
        int i = 0;
        boolean found = false;
        while (!found && low <= high) {
            int mid = (low + high) >> 1;
            int cmp = resName.compareTo(keys[mid]);
            if (cmp > 0) {
                low = mid + 1;
            } else if (cmp < 0) {
                high = mid - 1;
            } else {
                i = mid;
                found = true;
            }
        }
        if (!found) {
            // A miss encodes the insertion point as -(low + 1), so a name smaller than every key
            // gives -1.
            i = -(low + 1);
        }

        // a missing key belongs to the page of the nearest smaller key
        int offStart = i;
        // With page keys ["a", "m"], the name "k" gives i = -2 and page 0, "z" gives i = -3 and
        // page 1, and a name before "a" gives i = -1 and page 0.
        if (i < 0) {
            if (i == -1) {
                offStart = 0;
            } else {
                offStart = -i - 2;
            }
        }

        if (offStart >= 0) {
            // The page file name is the base path plus "i" plus the page number, for example
            // "/data/i1".
            InputStream in = getClass().getResourceAsStream(basePath + "i" + offStart );
            LineReader reader = new LineReader(in);
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                	// An empty line or the end of the stream ends the scan with no match.
                	if (line.length() <= 0)
                		break;
                	
                    int tabSep = line.indexOf('\t');
                    String key = line.substring(0, tabSep);

                    if (resName.equals(key)) {
                        // The fields are the key, three integers, an optional path at index 4 and
                        // an optional title at index 5. The constructor takes the title before the
                        // path.
                        String[] fields = HtmlParser.split(line, "\t");
                        return new ResourceRef(this,
                                    fields[0],                                 // key
                                    Integer.parseInt(fields[1]),
                                    Integer.parseInt(fields[2]),
                                    Integer.parseInt(fields[3]),
                                    fields.length > 5 ? fields[5] : null,  // title
                                    fields.length > 4 ? fields[4] : null); // path
                    }
                }
            } catch (Exception e) {
                // A malformed line is printed and treated as a miss, so the method returns null.
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (Exception e) {}
            }

            return null;
        } else {
            return null;
        }
    }
    
    /**
     * The title comes only from the given name's own entry; the path is not followed.
     */
    public final String getTitle(String resName) {
        ResourceRef pathRef = findEntry(resName);
        if (pathRef != null) {
            return ResourceRef.getTitle(pathRef);
        } else {
            return null;
        }
    }

    public final String getName() {
        return basePath;
    }
    
    public final String getProperty(String key) {
        return properties.get(key);
    }
}
