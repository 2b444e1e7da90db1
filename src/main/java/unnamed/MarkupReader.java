/*
 * Wraps a kXML pull parser so callers see only start tags, end tags and the end of the document.
 * Reading the text of a start tag pulls the parser past that text, so getText first copies the
 * tag's name and attributes into a held array. The name and attribute getters then answer from
 * that copy, and the next getEventType releases it instead of advancing, returning the event the
 * parser already stands on.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML pull reader over kXML 2 whose getEventType() steps to the next start tag, end tag or end of
 * document; getText() at a start tag returns the element's text.
 */
public final class MarkupReader {

    private final KXmlParser parser = new KXmlParser();

    /** The start tag whose text was read: name, then attribute name/value pairs; null when not held. */
    private String[] tag;

    private String text;

    public final void load(Reader reader) throws XmlPullParserException {
        parser.setInput(reader);
    }

    public final int getEventType() throws XmlPullParserException, IOException {
        int type = parser.getEventType();
        if (tag != null) {
            tag = null;
        } else {
            // Skips text, comments and other events; checking END_DOCUMENT before next() keeps the
            // loop from stepping past the end.
            while (type != XmlPullParser.END_DOCUMENT && (type = parser.next()) != XmlPullParser.START_TAG
                    && type != XmlPullParser.END_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
        }
        return type;
    }

    public final String getName() {
        return tag != null ? tag[0] : parser.getName();
    }

    public final String getTagName() {
        return getName();
    }

    public final int getAttributeCount() {
        return tag != null ? (tag.length - 1) / 2 : parser.getAttributeCount();
    }

    public final String getAttributeName(int index) {
        return tag != null ? tag[1 + 2 * index] : parser.getAttributeName(index);
    }

    public final String getAttributeValue(int index) {
        return tag != null ? tag[2 + 2 * index] : parser.getAttributeValue(index);
    }

    public final String getText() throws XmlPullParserException, IOException {
        if (tag == null) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                return parser.getText();
            }
            // Slot 0 holds the name, followed by name/value pairs: a tag with two attributes gives
            // an array of 5, and getAttributeCount returns (5-1)/2 = 2.
            String[] held = new String[1 + 2 * parser.getAttributeCount()];
            held[0] = parser.getName();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                held[1 + 2 * i] = parser.getAttributeName(i);
                held[2 + 2 * i] = parser.getAttributeValue(i);
            }
            StringBuffer buffer = null;
            // Joins consecutive TEXT events; if none follow the tag, the text is null rather than
            // empty.
            while (parser.next() == XmlPullParser.TEXT) {
                buffer = (buffer == null ? new StringBuffer() : buffer).append(parser.getText());
            }
            text = buffer == null ? null : buffer.toString().trim();
            tag = held;
        }
        return text;
    }
}
