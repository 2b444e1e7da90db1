/*
 * Finds a resource source for a locator by asking handlers in order: five built-in ones (archive,
 * http, rms, resource, file), then any added later. The first handler that claims the locator
 * opens it. The no-argument open uses the construction name.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ProtocolResolver implements ResourceSource {
    
    private ResourceSource[] handlers;
    
    private String name;
    
    public ProtocolResolver(String name) {
        this(null, name);
    }
    
    private ProtocolResolver(String parent, String name) {
        if (name == null) {
            throw new IllegalArgumentException("null");
        }
        this.handlers = new ResourceSource[]{new ArchiveResolver(), new HttpProtocolHandler(this),
            new RmsProtocolHandler(this), new ResourceProtocolHandler(this), new FileResolver()};
        this.name = name;
    }
    
    public final boolean exists(String locator) {
        if (locator != null) {
            // exists tests the lowercased locator, while open passes the locator as given.
            locator = locator.toLowerCase();
            for (int i = 0; i < handlers.length; i++) {
                if (handlers[i].exists(locator)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public final InputStream open() throws IOException {
        return open(name);
    }
    
    /**
     * The first handler that claims the locator wins, so order decides. If none claims it, the
     * result is an IllegalArgumentException, not an IOException.
     */
    public final InputStream open(String locator) throws IOException {
        for (int i = 0; i < handlers.length; i++) {
            if (handlers[i].exists(locator)) {
                return handlers[i].open(locator);
            }
        }
        throw new IllegalArgumentException("Protocol not supported");
    }
    
    /**
     * Copies into a new array with the added handlers after the existing ones; they are asked only
     * when no earlier handler claims a locator.
     */
    public final void addHandlers(ResourceSource[] handlers) {
        ResourceSource[] tmp = new ResourceSource[this.handlers.length
                + handlers.length];
        System.arraycopy(this.handlers, 0, tmp, 0, this.handlers.length);
        System.arraycopy(handlers, 0, tmp, this.handlers.length, handlers.length);
        this.handlers = tmp;
    }
    
    public String toString() {
        return name;
    }
}
