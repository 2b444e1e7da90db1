/*
 * Shows a fixed number of rows from a sorted line list read through Resource, keeping only those
 * rows in memory. The constructor counts the lines once and fills the window from the top;
 * setIndex moves the selection and scrolls, reading on from the open reader for short moves and
 * reopening the list for long or backward ones; setText finds a position by a linear scan.
 * fillItems and getSelectedValue give whole lines, getSelectedText the LineBuffer value of the
 * selected line.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.landarix.Resource;

/** A window of visible rows over a sorted key\tvalue word list, moved by steps or to the first key at or after a text. */
final class Picker {

    private final String path;

    private final int rows;

    /** The node of the window's top row; the nodes form a ring of rows line buffers. */
    private final ItemHolder window = new ItemHolder();

    /**
     * size counts all lines; top is the list index of the first row, selected the chosen line,
     * filled how many rows hold a line (fewer than rows for a short list).
     */
    private int size, top, selected, filled;

    /** Open on the list, just after the window's last line. */
    private Reader reader;

    Picker(String path, int visibleRows) {
        this.path = path;
        this.rows = visibleRows;
        Node last = null;
        // Links the nodes into a ring, so scrolling down one line only moves window.item on and
        // reuses the old top node for the new bottom line.
        for (int i = 0; i < visibleRows; i++) {
            Node node = new Node(window, new LineBuffer(32));
            if (last == null) {
                window.item = node;
            } else {
                last.next = node;
                node.prev = last;
            }
            last = node;
        }
        last.next = window.item;
        window.item.prev = last;
        // The list is read fully once to learn size; it is not counted again later.
        Reader in = open();
        LineBuffer line = new LineBuffer(32);
        try {
            while (in != null && line.readLine(in)) {
                size++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        close(in);
        fill(0);
    }

    private Reader open() {
        try {
            InputStream in = new Resource(path).open();
            return in == null ? null : new Utf8Reader(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void close(Reader in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** Reads the window from line from on. */
    private void fill(int from) {
        close(reader);
        reader = open();
        top = from;
        filled = 0;
        try {
            // Skipped lines are read into the top node's buffer as scratch, since it is
            // overwritten below.
            for (int i = 0; reader != null && i < from; i++) {
                window.item.value.readLine(reader);
            }
            Node node = window.item;
            while (reader != null && filled < rows && node.value.readLine(reader)) {
                filled++;
                node = node.next;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Moves the selection by delta lines, scrolling the window as needed. */
    void setIndex(int delta) {
        // Clamps to 0..size-1; with an empty list size-1 is -1 and selected becomes 0.
        selected = Math.max(0, Math.min(size - 1, selected + delta));
        if (selected < top) {
            fill(selected);
        } else if (selected - top >= rows) {
            // Lines to scroll down, e.g. top 0, rows 5, selected 6 gives 2.
            int lines = selected - top - rows + 1;
            // A move of a whole window or more rereads the list so that selected is the bottom
            // row.
            if (lines >= rows) {
                fill(selected - rows + 1);
            } else {
                try {
                    for (; lines > 0; lines--, top++) {
                        // Reads the next line into the old top node, which becomes the bottom once
                        // window.item moves on; the reader stays just after the window.
                        window.item.value.readLine(reader);
                        window.item = window.item.next;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Selects the first key at or after text. */
    void setText(String text) {
        int index = 0;
        Reader in = open();
        LineBuffer line = new LineBuffer(32);
        try {
            // Stops at the first line not less than text by String.compareTo, which compares the
            // whole line.
            while (in != null && line.readLine(in) && line.getLine().compareTo(text) < 0) {
                index++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        close(in);
        selected = Math.max(0, Math.min(index, size - 1));
        // Puts the selection at the top row unless that would leave rows empty at the end, e.g.
        // size 10, rows 5, selected 8 fills from 5.
        fill(Math.max(0, Math.min(selected, size - rows)));
    }

    int getCount() {
        return rows;
    }

    void fillItems(String[] values) {
        Node node = window.item;
        for (int i = 0; i < values.length; i++, node = node.next) {
            values[i] = i < filled ? node.value.getLine() : "";
        }
    }

    int getIndex() {
        // Row of the selection within the window, 0 being the top.
        return selected - top;
    }

    int getTopIndex() {
        return selected - top;
    }

    private LineBuffer getSelected() {
        Node node = window.item;
        // Walks the ring from the top node to the selected row.
        for (int i = top; i < selected; i++) {
            node = node.next;
        }
        return node.value;
    }

    String getSelectedValue() {
        // An empty window gives an empty string rather than a stale buffer.
        return filled == 0 ? "" : getSelected().getLine();
    }

    String getSelectedText() {
        return filled == 0 ? "" : getSelected().getValue();
    }
}
