package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads key/value entries from a stream into these settings. */
public class ThemeReader extends Settings {
   /**
    * Only IOException is caught, and entries stored before it stay. The stream is left open for
    * the caller.
    */
   public final void loadEntries(InputStream stream) {
      EntryHandler handler = new EntryHandler(this);

      try {
         new HtmlParser(handler).parse(new Utf8Reader(stream));
      } catch (IOException e) {
         e.printStackTrace();
      }
   }
}
