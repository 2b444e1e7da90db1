package unnamed;

import java.util.Hashtable;

final class EntryHandler implements AttributeHandler {
   private String element;
   private Object key;
   private final ThemeReader reader;

   EntryHandler(ThemeReader reader) {
      this.reader = reader;
   }

   public final void startElement(String name, Hashtable attributes) {
      this.element = name;
      if("entry".equals(name)) {
         this.key = attributes.get("key");
      }

   }

   public final void endElement(String text) {
      if(this.element != null && this.key != null) {
         this.reader.put(this.key.toString(), text);
         this.key = null;
      }

   }

   public final void reset() {
      this.element = null;
   }
}
