package unnamed;

/**
 * Receives an integer result from a source object.
 */
public interface IntCallback extends Marker {
    
    /**
     * Callback with integer value.
     * @param source the source of callback
     * @param code the integer value
     */
    void onInt(Object source, int code);

}
