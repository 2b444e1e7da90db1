package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Source of named resource streams. */
public interface ResourceSource {
   /**
    * Lets a caller test for a resource without opening a stream.
    */
   boolean exists(String name);

   InputStream open(String name) throws IOException;
}
