/*
 * Turns a character stream of HTML-like markup into callbacks on an AttributeHandler, and also
 * holds static string helpers. parse alternates two readUntil calls: one reads the text before '<'
 * and one reads the tag up to '>'. Text goes to onText, opening tags with their attribute table go
 * to onTagStart, and closing or self-closing tags go to onTagEnd. The first opening tag becomes
 * the root, and closing it stops parsing. The static methods split, trim and replace strings,
 * convert extended Arabic-Indic digits, find patterns while skipping unlisted characters, and
 * form-encode text as percent-escaped UTF-8.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

public class HtmlParser {
    /**
     * Receives every callback from parse; only the one-argument constructor sets it.
     */
    private AttributeHandler handler;
    /**
     * When true, tag names are lowercased; attribute keys are lowercased either way.
     */
    private boolean ignoreCase;
    private Reader reader;
    /**
     * Name of the first opening tag seen. It is kept across parse calls on the same instance, so a
     * later parse stops at a closing tag with this name.
     */
    private String rootTag = null;

    private int readChar() throws IOException {
        int ch;
        if ((ch = this.reader.read()) == -1) {
            return -1;
        } else {
            return ch;
        }
    }

    /**
     * Returns the characters up to the terminator, or up to the end of input without error. It
     * throws ParseEndException only when the input is already exhausted at the first read, which
     * is how parse detects the end. The terminator is kept only if it is neither '<' nor '>', so
     * with parse's two terminators it is never part of the result.
     */
    private String readUntil(char terminator) throws IOException, ParseEndException {
        StringBuffer buffer = new StringBuffer();
        int ch;
        if ((ch = this.readChar()) == -1) {
            throw new ParseEndException();
        } else {
            while(ch != -1 && ch != terminator) {
                buffer.append((char)ch);
                ch = this.readChar();
            }

            if (ch != -1 && ch != '<' && ch != '>') {
                buffer.append((char)ch);
            }

            return buffer.toString();
        }
    }

    /**
     * Only ASCII space, tab, CR and LF count, so other Unicode spaces stay part of names and
     * values.
     */
    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
    }

    /**
     * Runs until the root tag closes or the input runs out; both cases end through the swallowed
     * ParseEndException, while an IOException from the reader propagates. Two adjacent tags
     * produce an onText call with an empty string.
     */
    public final void parse(Reader rd) throws IOException {
        this.reader = rd;

        try {
            while(true) {
                this.handler.onText(this.readUntil('<'));
                boolean opening = true;
                boolean selfClosing = false;
                Hashtable attributes = null;
                String tag;
                // Tags starting with '?', such as an XML declaration, are consumed without any
                // callback.
                if (!(tag = this.readUntil('>')).startsWith("?")) {
                    int beginning = 0;
                    int end = tag.length();
                    // A leading '/' marks a closing tag and a trailing '/' marks a self-closing
                    // one. Both are cut off before the name is read, so "br/" gives the content
                    // "br".
                    if (tag.startsWith("/")) {
                        opening = false;
                        ++beginning;
                    }

                    if (tag.endsWith("/")) {
                        selfClosing = true;
                        --end;
                    }

                    String content = tag.substring(beginning, end);
                    int nameEnd;
                    for(nameEnd = 0; nameEnd < content.length() && !isWhitespace(content.charAt(nameEnd)); ++nameEnd) {
                    }

                    String name = content.substring(0, nameEnd);
                    if (this.ignoreCase) {
                        name = name.toLowerCase();
                    }

                    // Whatever follows the name is attribute text, parsed pair by pair. For
                    // example, `href="x" id=y` yields href=x and id=y.
                    if (nameEnd != content.length()) {
                        String attribs = content.substring(nameEnd + 1);
                        attributes = new Hashtable();
                        int attrLen = attribs.length();
                        int pos = 0;

                        while(pos < attrLen) {
                            StringBuffer b = new StringBuffer();

                            char ch;
                            for(ch = attribs.charAt(pos); isWhitespace(ch) && pos < attrLen && ++pos != attrLen; ch = attribs.charAt(pos)) {
                            }

                            if (ch == '>' || pos == attrLen) {
                                break;
                            }

                            // The key is everything up to '=', including spaces, so `checked id=y`
                            // stores the key "checked id". A name with no '=' before the end is
                            // dropped.
                            for(; ch != '='; ch = attribs.charAt(pos)) {
                                b.append(ch);
                                if (++pos == attrLen) {
                                    break;
                                }
                            }

                            if (pos == attrLen) {
                                break;
                            }

                            String key = b.toString();
                            ++pos;
                            // An '=' at the very end stores the key with an empty value.
                            if (pos == attrLen) {
                                attributes.put(key.toLowerCase(), "");
                                break;
                            }

                            for(ch = attribs.charAt(pos); isWhitespace(ch) && pos < attrLen && ++pos != attrLen; ch = attribs.charAt(pos)) {
                            }

                            // 0 means an unquoted value that ends at whitespace, 1 a double-quoted
                            // and 2 a single-quoted value ending at the matching quote. An
                            // unterminated value runs to the end of the attribute text.
                            byte quote = 0;
                            if (ch == '"') {
                                quote = 1;
                            } else if (ch == '\'') {
                                quote = 2;
                            }

                            b = new StringBuffer();
                            // Without a quote, the character already read is the value's first
                            // character.
                            if (quote == 0) {
                                b.append(ch);
                            }

                            ++pos;

                            while(pos < attrLen) {
                                char value = attribs.charAt(pos);
                                ++pos;
                                if (quote == 0 && isWhitespace(value) || quote == 1 && value == '"' || quote == 2 && value == '\'') {
                                    break;
                                }
                                b.append(value);
                            }

                            String value1 = b.toString();
                            attributes.put(key.toLowerCase(), value1);
                        }
                    }

                    // onTagStart receives null attributes when the tag has nothing after its name.
                    if (opening) {
                        if (this.rootTag == null) {
                            this.rootTag = name;
                        }

                        this.handler.onTagStart(name, attributes);
                    }

                    // Plain opening tags stay open; closing and self-closing tags fall through to
                    // onTagEnd, which gets no name.
                    if (!selfClosing && opening) {
                        continue;
                    }

                    this.handler.onTagEnd();
                    // There is no depth tracking, so any closing tag with the root's name ends the
                    // parse, even a nested one.
                    if (this.rootTag != null && name.equals(this.rootTag)) {
                        throw new ParseEndException();
                    }
                }
            }
        } catch (ParseEndException e) {
            // the root element was closed or the input ended
        }
    }

    /**
     * Leaves handler unset and ignoreCase false.
     */
    public HtmlParser() {
    }

    /**
     * Splits on every occurrence of the delimiter and keeps empty pieces: "a,,b" split by ","
     * gives ["a","","b"], and "a," gives ["a",""]. Text without the delimiter comes back as a
     * one-element array.
     */
    public static String[] split(String text, String delimiter) {
        if (text == null) {
            throw new IllegalArgumentException("null original text!");
        } else if (delimiter == null) {
            throw new IllegalArgumentException("null separator text!");
        } else {
            Vector v = new Vector();

            int pos;
            for(pos = text.indexOf(delimiter); pos >= 0; pos = text.indexOf(delimiter)) {
                v.addElement(text.substring(0, pos));
                text = text.substring(pos + delimiter.length());
            }

            v.addElement(text);
            String[] result = new String[v.size()];
            if (v.size() > 0) {
                for(int index = 0; index < v.size(); ++index) {
                    result[index] = (String)v.elementAt(index);
                }
            }

            return result;
        }
    }

    /**
     * Strips only ASCII spaces, not tabs or newlines; null and empty input is returned unchanged.
     * "  ab " gives "ab", and an all-space string leaves start and end at 0 and gives "".
     */
    public static String trim(String text) {
        char space = ' ';
        String res = text;
        if (text != null && res.length() > 0) {
            int start = 0;
            int end = 0;
            int len = text.length();

            int pos;
            for(pos = 0; pos < len; ++pos) {
                if (text.charAt(pos) != space) {
                    start = pos;
                    break;
                }
            }

            for(pos = len - 1; pos >= start; --pos) {
                if (text.charAt(pos) != space) {
                    end = pos + 1;
                    break;
                }
            }

            return text.substring(start, end);
        } else {
            return res;
        }
    }

    /**
     * Replaces non-overlapping occurrences from left to right, copying the text between matches
     * from frompos. A start is tried only while the pattern still fits in the rest of the text.
     * replace("aaa", "aa", "b") matches at 0, sets frompos to 2 and returns "ba".
     */
    public static String replace(String text, String patternText, String replacementText) {
        StringBuffer strBuf = new StringBuffer();
        char[] orig = text.toCharArray();
        char[] pattern = patternText.toCharArray();
        int frompos = 0;

        for(int pos = 0; pos < orig.length; ++pos) {
            if (orig[pos] == pattern[0] && orig.length - pos >= pattern.length) {
                int start = pos;
                int match = 1;
                ++pos;

                int posInPattern = 1;
                while(posInPattern < pattern.length) {
                    if (orig[pos] != pattern[posInPattern]) {
                        match = 0;
                        break;
                    }

                    ++posInPattern;
                    ++pos;
                }

                if (match != 0) {
                    // pos is now just past the match, so pos - pattern.length is where the match
                    // began.
                    strBuf.append(orig, frompos, pos - frompos - pattern.length);
                    strBuf.append(replacementText);
                    frompos = pos;
                }

                // resume right after a match, or one past a failed start
                pos = match != 0 ? pos - 1 : start;
            }
        }

        strBuf.append(orig, frompos, orig.length - frompos);
        return strBuf.toString();
    }

    /**
     * Characters at or below '9', such as ASCII digits and '-', pass through unchanged. U+06F1
     * U+06F2 becomes "12" and returns 12. A non-numeric result makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int parseDigits(String s) {
        char[] arabicDigits = s.toCharArray();

        // shifts Extended Arabic-Indic digits (U+06F0..U+06F9) down to ASCII digits
        for(int index = 0; index < arabicDigits.length; ++index) {
            if (arabicDigits[index] > '9') {
                arabicDigits[index] = (char)(arabicDigits[index] - ('\u06F0' - '0'));
            }
        }

        return Integer.parseInt(new String(arabicDigits));
    }

    public static TextCaret findMatch(String text, String pattern, Vector delimiters, Hashtable arabicToDigits, int fromPos) {
        TextCaret result = new TextCaret(-1, 0);
        char[] chars = text.toCharArray();
        char[] patternChars = pattern.toCharArray();
        int pos = fromPos - 1;

        for(int index = 0; index < chars.length; ++index) {
            char ch = chars[index];
            if (arabicToDigits.containsKey(new Character(ch))) {
                chars[index] = (Character)arabicToDigits.get(new Character(ch));
            }
        }

        while(true) {
            ++pos;
            if (pos >= chars.length) {
                return result;
            }

            if (chars[pos] == patternChars[0]) {
                int prevPos = pos;
                int charInPatternIndex = 1;

                // characters outside the given set are skipped while matching
                while(charInPatternIndex < patternChars.length && pos < chars.length - 1) {
                    char ch = chars[++pos];
                    if (delimiters.contains(new Character(ch))) {
                        if (chars[pos] != patternChars[charInPatternIndex]) {
                            // Step back so the outer loop re-examines the mismatched character as
                            // a possible new start.
                            --pos;
                            break;
                        }

                        if (charInPatternIndex == patternChars.length - 1) {
                            result.setColumn(prevPos);
                            result.setLine(pos - prevPos + 1);
                            return result;
                        }

                        ++charInPatternIndex;
                    }
                }
            }
        }
    }

    /**
     * Restarts findMatch one past the previous match's start, so overlapping matches are collected
     * too. Returns an empty Vector when there is no match.
     */
    public static Vector findAllMatches(String text, String pattern, Vector delimiters, Hashtable arabicToDigitTable) {
        Vector results = new Vector();
        int pos = -1;

        do {
            TextCaret match = findMatch(text, pattern, delimiters, arabicToDigitTable, pos + 1);
            if ((pos = match.getColumn()) >= 0) {
                results.addElement(match);
            }
        } while(pos >= 0);

        return results;
    }

    /**
     * Letters, digits and . - * _ stay as they are and spaces become '+'. Every other byte of
     * writeUTF's modified UTF-8 becomes %xx in lowercase hex, so "é" gives "%c3%a9". writeUTF
     * throws UTFDataFormatException when the encoded text exceeds 65535 bytes.
     */
    public static String urlEncode(String s) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        StringBuffer out = new StringBuffer();
        d.writeUTF(s);
        ByteArrayInputStream bais = new ByteArrayInputStream(b.toByteArray());
        // skip the two length bytes written by writeUTF
        bais.read();
        bais.read();
        int c = bais.read();

        while(c >= 0) {
            if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9') && c != '.' && c != '-' && c != '*' && c != '_') {
                // The lead byte gives the sequence length: under 128 one byte, under 224 two,
                // under 240 three. Modified UTF-8 writes supplementary characters as two
                // three-byte surrogates, so no longer lead byte occurs.
                if (c == ' ') {
                    out.append('+');
                } else if (c < 128) {
                    appendPercentEncoded(c, out);
                } else if (c < 224) {
                    appendPercentEncoded(c, out);
                    appendPercentEncoded(bais.read(), out);
                } else if (c < 240) {
                    appendPercentEncoded(c, out);
                    appendPercentEncoded(bais.read(), out);
                    appendPercentEncoded(bais.read(), out);
                }
            } else {
                out.append((char)c);
            }

            c = bais.read();
        }

        return out.toString();
    }

    /**
     * Pads values under 16 to two hex digits, so 10 becomes "%0a".
     */
    private static void appendPercentEncoded(int c, StringBuffer out) {
        out.append('%');
        if (c < 16) {
            out.append('0');
        }

        out.append(Integer.toHexString(c));
    }

    /**
     * Tag names are lowercased with this constructor.
     */
    public HtmlParser(AttributeHandler tagHandler) {
        this.handler = tagHandler;
        this.ignoreCase = true;
    }
}
