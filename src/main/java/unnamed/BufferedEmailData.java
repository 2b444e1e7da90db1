package unnamed;

/**
 * A shared file read whole: its text as the plain body, and the same text escaped as an HTML page.
 */
public final class BufferedEmailData implements org.landarix.EmailData {
    private final String text;

    public BufferedEmailData(ShareScreen owner, StringBuffer text) {
        this.text = text.toString();
    }

    public final String getTextBody() {
        return this.text;
    }

    public final String getHtmlBody() {
        final StringBuffer html = new StringBuffer("<html><body>");
        for (int i = 0; i < this.text.length(); i++) {
            final char ch = this.text.charAt(i);
            if (ch == '<') {
                html.append("&lt;");
            } else if (ch == '>') {
                html.append("&gt;");
            } else if (ch == '&') {
                html.append("&amp;");
            } else if (ch == '\n') {
                html.append("<br/>");
            } else {
                html.append(ch);
            }
        }
        return html.append("</body></html>").toString();
    }
}
