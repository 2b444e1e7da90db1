/*
 * Parser callback that fills a ThemeReader. The key attribute of an "entry" tag is remembered, and
 * the next text is stored under it once. After that the key is cleared, so any later text is
 * ignored.
 */
package unnamed;

import java.util.Hashtable;

final class EntryHandler implements AttributeHandler {
   private String element;
   private Object key;
   private final ThemeReader reader;

   EntryHandler(ThemeReader reader) {
      this.reader = reader;
   }

   public final void onTagStart(String name, Hashtable attributes) {
      this.element = name;
      if("entry".equals(name)) {
         this.key = attributes.get("key");
      }

   }

   public final void onText(String text) {
      if(this.element != null && this.key != null) {
         this.reader.put(this.key.toString(), text);
         this.key = null;
      }

   }

   public final void onTagEnd() {
      this.element = null;
   }
}
