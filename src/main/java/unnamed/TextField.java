/*
 * Editable text input that keeps its value in text with cursorPos as a character offset, and in
 * multi-line mode also wraps it into lines, which getCaret and moveCursorToLine map to and from a
 * line and column. Every text change goes through updateText, which filters, rewraps, notifies and
 * repaints, and cursor moves call updateScroll to keep the caret visible. Keypad digits go through
 * the active LayoutSource for multi-tap entry. A child ScrollPainter draws the text and handles
 * pointers through the package-private fields, while onEvent sizes that child and starts or stops
 * the two PeriodicRunner timers with focus.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextField extends Widget {
    /**
     * keyMapIndex picks the active LayoutSource; when it is not below the size, as with no maps
     * added, digit keys insert their own character code.
     */
    private Vector keyMaps = new Vector();
    private int keyMapIndex;
    private PhoneCharFilter filter;
    boolean editable = true;
    boolean multiLine;
    String text = "";
    /**
     * getCaret and moveCursorToLine treat these lengths as consecutive spans of cursorPos.
     */
    String[] lines;
    int cursorPos = 0;
    boolean caretShown;
    int scrollX;
    int scrollY;
    /**
     * Multi-tap state: lastKey is the previous digit and repeatCount the index of the next
     * character to take from its list.
     */
    int lastKey = 0;
    int repeatCount = 0;
    PeriodicRunner cursorTimer;
    private PeriodicRunner blinkTimer;
    int touchY;
    private Paintable normalSkin;
    private Paintable selectedSkin;
    boolean textSelected;
    /**
     * Stays 0 without an "INPUT-HIGHLIGHT" entry, and ScrollPainter fills a highlight only when
     * the top byte is nonzero.
     */
    int highlightColor;
    private ScrollPainter scrollPainter = new ScrollPainter(this);

    public TextField() {
        this(null);
    }

    public TextField(String text) {
        addChild(scrollPainter);
        cursorTimer = new PeriodicRunner(new ResetRunnable(this), 1500);
        blinkTimer = new PeriodicRunner(new ToggleRunnable(this), 500);
        if (text != null) {
            // Text is filtered and the cursor placed at its end; a null argument leaves text
            // empty.
            this.setText(text, true);
        }
    }

    public final void setDisplayManager(ValueRegistry valueRegistry) {
        normalSkin = valueRegistry.getPaintable("INPUT");
        if (normalSkin == null) {
            normalSkin = Padding.ZERO;
        }
        selectedSkin = valueRegistry.getPaintable("INPUT-SELECTED");
        if (selectedSkin == null) {
            selectedSkin = Padding.ZERO;
        }
        if (valueRegistry.getInteger("INPUT-HIGHLIGHT") != null) {
            highlightColor = valueRegistry.getInteger("INPUT-HIGHLIGHT");
        }
        super.setDisplayManager(valueRegistry);
    }

    @Override
    public final int getPreferredHeight(int width) {
        // Sums the horizontal insets of background and skin with seven line heights in multi-line
        // mode or one otherwise, ignoring the width argument: line height 12 and insets totalling
        // 10 give 94.
        return this.getBackground().getInsets().left + this.getBackground().getInsets().right + (this.normalSkin.getInsets().left + this.normalSkin.getInsets().right) + (this.multiLine ? this.getStyle().getLineHeight() * 7 : this.getStyle().getLineHeight());
    }

    @Override
    public final Point getPreferredSize() {
        EdgeInsets insets = this.getBackground().getInsets();
        EdgeInsets skinInsets = this.normalSkin.getInsets();
        int size = this.getStyle().getLineHeight();
        size += insets.left + insets.right;
        size += skinInsets.left + skinInsets.right;
        // Height is one line plus horizontal insets, and width is three times that.
        return new Point(size * 3, size);
    }

    public final void addKeyMap(LayoutSource keyMap) {
        this.keyMaps.addElement(keyMap);
    }

    public final void addKeyMaps(LayoutSource[] keyMaps) {
        for (int i = 0; i < keyMaps.length; ++i) {
            this.keyMaps.addElement(keyMaps[i]);
        }
    }

    public final void setCharFilter(PhoneCharFilter charFilter) {
        this.filter = charFilter;
    }

    public final void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
        this.invalidate();
    }

    public final void disable(boolean unused) {
        this.editable = false;
        this.blinkTimer.setRunning(false);
    }

    @Override
    public final void onEvent(int type, Object data) {
        if (type == SIZE_CHANGED) {
            Rectangle bounds = this.getInnerBounds();
            int x = bounds.getX();
            int y = bounds.getY();
            // The skin's inner rectangle is offset by the widget's inner origin so the painter
            // covers the text area; text is then rewrapped for the new width without refiltering
            // or notifying.
            bounds = this.normalSkin.getInnerBounds(bounds);
            this.scrollPainter.setRect(bounds.getX() + x, bounds.getY() + y, bounds.getWidth(), bounds.getHeight());
            this.updateText(this.text, false, false);
            return;
        }
        if (type == ACTION_FOCUS_GAINED) {
            this.caretShown = true;
            this.cursorTimer.setRunning(true);
            this.blinkTimer.setRunning(true);
            return;
        }
        if (type == ACTION_FOCUS_LOST) {
            this.cursorTimer.setRunning(false);
            this.blinkTimer.setRunning(false);
            this.caretShown = false;
        }
    }

    public final void setText(String string) {
        this.setText(string, true);
    }

    public final void setText(String text, boolean notify) {
        this.updateText(text, true, notify);
        // The cursor is set from the filtered length, so removed characters cannot leave it past
        // the end.
        this.cursorPos = this.text.length();
    }

    private void updateText(String text, boolean filter, boolean notify) {
        if (text == null) {
            throw new IllegalArgumentException("null");
        }
        // Characters for which isNonPhoneChar is true are dropped; edits pass false because
        // insertChar already checks its character.
        if (this.filter != null && filter) {
            StringBuffer buffer = new StringBuffer();
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                if (this.filter.isNonPhoneChar(chars[i])) continue;
                buffer.append(chars[i]);
            }
            text = buffer.toString();
        }
        this.text = text;
        if (this.multiLine) {
            Rectangle bounds = this.getInnerBounds();
            bounds = this.normalSkin.getInnerBounds(bounds);
            // Wrap width is the skin's inner width, which is why onEvent rewraps on a size change.
            this.lines = this.getStyle().wrapText(text, bounds.getWidth(), this.isRightToLeft(), null, false, false);
        } else {
            this.lines = null;
        }
        if (notify) {
            this.notifyStateChanged("Text");
        }
        this.repaint();
    }

    public final String getText() {
        return this.text;
    }

    TextCaret getCaret() {
        if (this.lines != null) {
            String line;
            TextCaret caret = new TextCaret();
            int remaining = this.cursorPos;
            int index = 0;
            while (index < this.lines.length) {
                line = this.lines[index];
                if (remaining > line.length()) {
                    remaining -= this.lines[index].length();
                    ++index;
                    continue;
                }
                if (remaining == line.length() && remaining > 0 && line.charAt(remaining - 1) == '\n') {
                    caret.setColumn(0);
                    caret.setLine(index + 1);
                    break;
                }
                caret.setColumn(remaining);
                caret.setLine(index);
                break;
            }
            return caret;
        }
        return new TextCaret(0, 0);
    }

    private void moveCursor(boolean forward) {
        this.caretShown = this.hasFocusPath();
        // Zeroing repeatCount ends any multi-tap run, so the next keypad press inserts a new
        // character.
        this.repeatCount = 0;
        this.blinkTimer.setRunning(true);
        this.cursorPos += (forward ? 1 : -1);
        this.cursorPos = Math.max(this.cursorPos, 0);
        this.cursorPos = Math.min(this.cursorPos, this.text.length());
        this.updateScroll();
    }

    private void updateScroll() {
        Rectangle bounds = this.getInnerBounds();
        bounds = this.normalSkin.getInnerBounds(bounds);
        int lineHeight = this.getStyle().getLineHeight();
        if (this.multiLine) {
            int caretLine = this.getCaret().getLine();
            int caretY = caretLine * lineHeight - this.scrollY;
            if (caretY >= 0) {
                if (caretY + lineHeight > bounds.getHeight()) {
                    this.scrollY += caretY + lineHeight - bounds.getHeight();
                }
                return;
            }
            this.scrollY += caretY;
        } else {
            this.lines = null;
            int textWidth = this.getStyle().measureText(this.text, this.cursorPos, this.isRightToLeft());
            // Scrolled past the caret, scroll back to it; caret beyond the inner width, scroll so
            // it sits at the right edge.
            if (this.scrollX > textWidth) {
                this.scrollX = textWidth;
                return;
            }
            int visibleWidth = textWidth - this.scrollX;
            if (visibleWidth > this.getInnerBounds().getWidth()) {
                this.scrollX = textWidth - this.getInnerBounds().getWidth();
            }
        }
    }

    private void insertChar(char c) {
        if (this.filter != null && this.filter.isNonPhoneChar(c)) {
            return;
        }
        this.cursorTimer.setRunning(true);
        this.blinkTimer.setRunning(true);
        StringBuffer buffer = new StringBuffer();
        // The typed character replaces the selected text: cursorPos is set to 1, and moveCursor
        // then clamps 2 back to the new length 1.
        if (this.textSelected) {
            this.cursorPos = 1;
            buffer.append(c);
            this.textSelected = false;
        } else {
            this.cursorPos = Math.min(this.cursorPos, this.text.length());
            buffer.append(this.text.substring(0, this.cursorPos));
            buffer.append(c);
            buffer.append(this.text.substring(this.cursorPos));
        }
        this.updateText(buffer.toString(), false, true);
        // moveCursor also zeroes repeatCount, which onKey then raises to 1 after the first press
        // of a multi-tap key.
        this.moveCursor(true);
    }

    void moveCursorToLine(int line, int column) {
        this.caretShown = this.hasFocusPath();
        this.repeatCount = 0;
        this.blinkTimer.setRunning(true);
        String lineText = this.lines[line];
        this.cursorPos = Math.min(column, lineText.endsWith("\n") ? lineText.length() - 1 : lineText.length());
        for (int i = 0; i < line; ++i) {
            this.cursorPos += this.lines[i].length();
        }
        this.updateScroll();
        this.repaint();
    }

    @Override
    public final void onKey(int type, int keyCode, int gameAction, boolean virtual) {
        if (type == 1 || type == 3) {
            if (!this.editable) {
                return;
            }
            // delete the character before the cursor
            if (-Math.abs(keyCode) == -8 || !virtual && keyCode == Canvas.KEY_STAR) {
                // Matches keyCode 8 or -8, or a non-virtual KEY_STAR; at cursor 0 nothing is
                // removed but the key is still used.
                int cursor = this.cursorPos;
                if (cursor > 0 && cursor <= this.text.length()) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(this.text.substring(0, cursor - 1));
                    buffer.append(this.text.substring(cursor));
                    this.updateText(buffer.toString(), false, true);
                    this.moveCursor(false);
                }
                return;
            }
            // switch to the next key map
            if (!virtual && keyCode == Canvas.KEY_POUND) {
                // With two maps the index cycles 0, 1, 0; with none it stays where it is.
                if (this.keyMaps.size() > 0) {
                    ++this.keyMapIndex;
                    if (this.keyMapIndex < this.keyMaps.size()) return;
                    this.keyMapIndex = 0;
                }
                return;
            }
            // Multi-tap: if a digit's list is "abc" and repeatCount is not reset between presses,
            // presses give a, b, c, a, each after the first replacing the character before the
            // cursor; another digit inserts its first character and restarts the cycle.
            if (Canvas.KEY_NUM0 <= keyCode && keyCode <= Canvas.KEY_NUM9 && !virtual) {
                if (this.keyMapIndex < this.keyMaps.size()) {
                    LayoutSource keyMap = (LayoutSource)this.keyMaps.elementAt(this.keyMapIndex);
                    String chars = keyMap.getKeyChars(keyCode);
                    if (chars.length() > 0) {
                        if (this.repeatCount == 0) {
                            this.insertChar(chars.charAt(0));
                            this.lastKey = keyCode;
                        } else if (this.lastKey != keyCode) {
                            this.insertChar(chars.charAt(0));
                            this.lastKey = keyCode;
                            this.repeatCount = 0;
                        } else {
                            if (this.repeatCount >= chars.length()) {
                                this.repeatCount = 0;
                            }
                            char c = chars.charAt(this.repeatCount);
                            int cursor = this.cursorPos;
                            // same key pressed again: replace the last typed character
                            if (cursor > 0 && cursor <= this.text.length()) {
                                this.cursorTimer.setRunning(true);
                                this.blinkTimer.setRunning(true);
                                StringBuffer buffer = new StringBuffer();
                                buffer.append(this.text.substring(0, cursor - 1));
                                buffer.append(c);
                                buffer.append(this.text.substring(cursor));
                                this.updateText(buffer.toString(), false, true);
                            }
                        }
                        ++this.repeatCount;
                        return;
                    }
                    return;
                }
                // Without an active map the Canvas digit code, equal to the character code of '0'
                // to '9', is inserted.
                this.insertChar((char)keyCode);
                return;
            }
            // FIRE from a negative key code inserts a newline only in multi-line mode and is
            // ignored otherwise.
            if (keyCode < 0 && gameAction == Canvas.FIRE) {
                if (this.multiLine) {
                    this.insertChar('\n');
                    return;
                }
            } else {
                if (keyCode < 0) {
                    if (gameAction == Canvas.LEFT) {
                        this.textSelected = false;
                        // Left and right swap direction in right-to-left mode and cancel the
                        // whole-text selection.
                        this.moveCursor(this.isRightToLeft());
                        this.repaint();
                        return;
                    }
                    if (gameAction == Canvas.RIGHT) {
                        this.textSelected = false;
                        this.moveCursor(!this.isRightToLeft());
                        this.repaint();
                        return;
                    }
                    if (this.multiLine && this.lines != null) {
                        if (gameAction == Canvas.UP) {
                            TextCaret caret = this.getCaret();
                            if (caret.getLine() > 0) {
                                // The column is kept, and moveCursorToLine clamps it to the target
                                // line's length.
                                this.moveCursorToLine(caret.getLine() - 1, caret.getColumn());
                                return;
                            }
                            return;
                        }
                        if (gameAction == Canvas.DOWN) {
                            TextCaret caret = this.getCaret();
                            if (caret.getLine() < this.lines.length - 1) {
                                this.moveCursorToLine(caret.getLine() + 1, caret.getColumn());
                                return;
                            }
                            return;
                        }
                    }
                } else if (keyCode > 0) {
                    // Positive codes from virtual keys, or with no active map, are inserted as
                    // characters; otherwise each character of the map's default string for the
                    // code is inserted in turn.
                    if (virtual || this.keyMapIndex >= this.keyMaps.size()) {
                        this.insertChar((char)keyCode);
                        return;
                    }
                    String chars = ((LayoutSource)this.keyMaps.elementAt(this.keyMapIndex)).getDefaultChars(keyCode);
                    for (int i = 0; i < chars.length(); ++i) {
                        this.insertChar(chars.charAt(i));
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final boolean consumesKey(int keyCode, int gameAction) {
        // Arrow keys are taken only while the caret can move that way, every negative key while
        // the whole text is selected, and all other keys whenever editable.
        if (!this.editable) return false;
        if (keyCode < 0) {
            if (this.textSelected) {
                return true;
            }
            if (gameAction == Canvas.UP) {
                if (this.multiLine && this.getCaret().getLine() > 0) return true;
                return false;
            }
            if (gameAction == Canvas.DOWN) {
                if (this.multiLine && this.lines != null && this.getCaret().getLine() < this.lines.length - 1) return true;
                return false;
            }
            if (gameAction == Canvas.LEFT) {
                if (this.isRightToLeft()) {
                    if (this.text.length() != this.cursorPos) return true;
                    return false;
                }
                if (this.cursorPos != 0) return true;
                return false;
            }
            if (gameAction == Canvas.RIGHT) {
                if (this.isRightToLeft()) {
                    if (this.cursorPos != 0) return true;
                    return false;
                }
                if (this.text.length() != this.cursorPos) return true;
                return false;
            }
        }
        return true;
    }

    public final void setTextSelected(boolean selected) {
        if (this.textSelected != selected) {
            this.textSelected = selected;
            this.repaint();
        }
    }

    @Override
    protected final void onPaint(Graphics graphics) {
        // Only the skin is painted here; text, caret and scroll bar come from the ScrollPainter
        // child placed in the skin's inner area.
        Paintable skin = this.hasFocusPath() ? this.selectedSkin : this.normalSkin;
        Rectangle bounds = this.getInnerBounds();
        skin.paint(graphics, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }
}
