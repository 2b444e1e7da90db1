/*
 * Mutable column and line pair within wrapped text, built by TextField.getCaret; the two-argument
 * constructor takes the column first, then the line.
 */
package unnamed;

public final class TextCaret {
    private int column;
    private int line;

    public TextCaret() {
    }

    public TextCaret(int n, int n2) {
        this.column = n;
        this.line = n2;
    }

    public final int getColumn() {
        return this.column;
    }

    public final void setColumn(int n) {
        this.column = n;
    }

    public final int getLine() {
        return this.line;
    }

    public final void setLine(int n) {
        this.line = n;
    }

    public final String toString() {
        return "[" + this.column + "," + this.line + "]";
    }
}
