package unnamed;

import java.io.InputStream;

/**
 * A resource stored in numbered resource files
 */
public final class PackedResource {
    
    /**
     * Number of the first resource file
     */
    private int index;

    /**
     * Offset of this resource
     */
    private int offset;

    /**
     * Length of this resource
     */
    private int length;

    /**
     * Title of this resource
     */
    private String title;

    /**
     * Parent
     */
    private final ResourceIndex owner;


    /**
     * Creates a new PackedResource object.
     *
     * @param owner the parent index
     * @param name the name
     * @param index number of the first resource file
     * @param offset the offset
     * @param length the length
     * @param title the title
     */
    public PackedResource(
        final ResourceIndex owner,
        final String name,
        final int index,
        final int offset,
        final int length,
        final String title)
    {
        // Only these fields are kept. The name argument is not stored.
        this.owner = owner;
        this.index = index;
        this.offset = offset;
        this.length = length;
        this.title = title;
    }


    /**
     * Getter for title
     *
     * @return string
     */
    static String getTitle(final PackedResource resource) { return resource.title; }


    /**
     * Returns an InputStream to one of the resource files
     *
     * @param segment number added to the first file number
     *
     * @return the stream
     */
    static InputStream openStream
        (final PackedResource resource, final int segment)
    {
        // The resource name is the owner's name followed by the decimal file number, e.g. owner
        // "data", index 3 and segment 2 give "data5". getResourceAsStream returns null when no
        // such resource exists.
        return resource.getClass().getResourceAsStream(resource.owner.getName() +
            (resource.index + segment));
    }


    /**
     * Getter for length
     *
     * @return primitive: int
     */
    static int getLength(final PackedResource resource) { return resource.length; }


    /**
     * Returns the starting offset
     *
     */
    static int getOffset(final PackedResource resource) { return resource.offset; }
};
