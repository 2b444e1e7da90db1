package unnamed;

/**
 * A runtime exception that carries the message of a wrapped exception.
 */
public final class WrappedException
extends RuntimeException {
    /**
     * Creates a new instance of WrappedException
     */
    public WrappedException() {
    }

    public WrappedException(Exception ee) {
        // Only the message is kept, not the exception itself; a null message stays null.
        super(ee.getMessage());
    }
}
