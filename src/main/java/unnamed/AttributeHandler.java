package unnamed;

import java.util.Hashtable;

/** Receives the text runs and tags that HtmlParser reads. */
public interface AttributeHandler {
   void onText(String text);

   void onTagStart(String name, Hashtable attributes);

   void onTagEnd();
}
