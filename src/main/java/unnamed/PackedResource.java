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
     * Real filename of this resource
     */
    private String name;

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
     * @param realName the real filename
     */
    public PackedResource(
        final ResourceIndex owner,
        final String name,
        final int index,
        final int offset,
        final int length,
        final String realName)
    {
        this.owner = owner;
        this.index = index;
        this.offset = offset;
        this.length = length;
        this.name = realName;
    }


    /**
     * Getter for name
     *
     * @return string
     */
    static String getName(final PackedResource resource) { return resource.name; }


    /**
     * Returns an InputStream to one of the resource files
     *
     * @param CDATA number added to the first file number
     *
     * @return the stream
     */
    static InputStream openStream
        (final PackedResource resource, final int CDATA)
    {
        return resource.getClass().getResourceAsStream(resource.owner.getName() +
            (resource.index + CDATA));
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
