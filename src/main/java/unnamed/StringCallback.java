package unnamed;

/**
 * Receives a string result from a source object.
 */
public interface StringCallback extends Marker {
    
    /**
     * Callback with a string.
     * @param source the source of callback
     * @param value the string value
     */
    void onString(Object source, String value);

}
