package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Registry for storing values
 */
public final class ValueRegistry {

    /**
     * Table of values
     */
    private Hashtable values = new Hashtable();

    /**
     * Instance
     */
    private static ValueRegistry instance = null;

	
    /**
     * Puts an Object to be accessed later
     * @param name string
     * @param value the value
     */
    public final void put(final String name, final Object value) {
        if (name == null) {
            // Checked explicitly here, because Hashtable rejects null keys.
            throw new IllegalArgumentException("null name");
        }
        // A null value makes Hashtable throw NullPointerException. An existing name is
        // overwritten.
        this.values.put(name, value);
    }


    /**
     * Retrieves value by name 
     * @param name string
     * @return the value
     */
    private Object get(final String name) {
        if (name == null) {
            throw new IllegalArgumentException("null name");
        }
        // An unknown name gives null.
        return this.values.get(name);
    }


    /**
     * Helper method for getting a value
     * @param name string
     * @return the Integer, or null if the value is not one
     */
    public final Integer getInteger(final String name) {
        final Object value;
        // instanceof is false for null, so missing names and values of another type both return
        // null.
        if ((value = this.get(name)) instanceof Integer) {
            return (Integer)value;
        }
        return null;
    }


    /**
     * Helper method for getting a value
     * @param name string
     * @return the Paintable, or null if the value is not one
     */
    public final Paintable getPaintable(final String name) {
        final Object value;
        if ((value = this.get(name)) instanceof Paintable) {
            return (Paintable)value;
        }
        return null;
    }


    /**
     * Helper method for getting a value
     * @param name string
     * @return the Integer, or null if the value is not one
     */
    public final Integer getInt(final String name) {
        // Behaves exactly like getInteger.
        final Object value;
        if ((value = this.get(name)) instanceof Integer) {
            return (Integer)value;
        }
        return null;
    }


    /**
     * Helper method for getting a value
     * @param name string
     * @return the Image, or null if the value is not one
     */
    public final Image getImage(final String name) {
        final Object value;
        if ((value = this.get(name)) instanceof Image) {
            return (Image)value;
        }
        return null;
    }


	public static ValueRegistry getInstance() {
	    // Created on the first call; later calls return the same instance.
	    if (instance == null) {
	        instance = new ValueRegistry();
	    }
	    return instance;
	}
};
