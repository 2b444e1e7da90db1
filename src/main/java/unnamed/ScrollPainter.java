/*
 * Child of a TextField that draws the owner's text, caret, selection highlight and a vertical
 * scroll bar, and turns pointer input into caret placement, selection and scrolling. It keeps no
 * state besides the owner, reading and writing the owner's package-private fields directly. In
 * single-line mode lines is null, so a tap only changes the selection and a drag does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ScrollPainter extends Widget {
    private final TextField owner;

    ScrollPainter(TextField textField) {
        owner = textField;
    }

    @Override
    public final void onPointer(int type, int x, int y, int clickCount) {
        switch (type) {
            case 4:
                if (isEnabled() && !hasFocusPath()) {
                    requestFocus();
                }
                // The y of type 4 becomes the drag origin for type 7.
                owner.touchY = y;
                return;
            case 5:
                return;
            case 6: {
                // The touched row is (scrollY + y) / lineHeight, clamped below to the existing
                // lines.
                int row = (owner.scrollY + y) / getStyle().getLineHeight();
                if (owner.lines != null && owner.lines.length > 0) {
                    int line = Math.min(Math.max(row, 0), owner.lines.length - 1);
                    TextRenderer style = getStyle();
                    String string = owner.lines[line];
                    // In right-to-left mode x is measured from the right edge of the inner bounds.
                    int textX = isRightToLeft() ? getInnerBounds().getWidth() - x : x;
                    boolean rtl = isRightToLeft();
                    int length = string.length();
                    // Example: prefix widths 5, 10, 15 for "abc" and textX 7 stop at column 2,
                    // giving col 1; a touch past every tested width leaves col at the full length.
                    int col = length;
                    // first column whose text width lies beyond the touch point
                    for (int column = 1; column < length; column++) {
                        if (textX < style.measureText(string, column, rtl)) {
                            col = column - 1;
                            break;
                        }
                    }
                    owner.moveCursorToLine(line, col);
                }
                // A single click clears the whole-text selection; more than one click sets it.
                owner.setTextSelected(clickCount > 1);
                return;
            }
            case 7:
                // Moves within getDragTolerance, missing lines, or text that already fits are
                // ignored.
                if (Math.abs(owner.touchY - y) <= getDragTolerance() || owner.lines == null || owner.lines.length * getStyle().getLineHeight() <= getInnerBounds().getHeight()) return;
                // max is the overflow height: 10 lines of 12 pixels in a 60-pixel area give 60, so
                // scrollY stays within 0..60.
                int max = (getStyle().getLineHeight() * owner.lines.length) - getInnerBounds().getHeight();
                owner.scrollY = owner.scrollY + (owner.touchY - y);
                owner.scrollY = Math.max(owner.scrollY, 0);
                owner.scrollY = Math.min(owner.scrollY, max);
                // Resetting touchY makes each move scroll only by the distance since the previous
                // one.
                owner.touchY = y;
                repaint();
                return;
        }
    }

    protected final void onPaint(Graphics graphics) {
        int width = getWidth();
        int height = getHeight();
        int lineHeight = getStyle().getLineHeight();
        if (owner.multiLine) {
            graphics.setColor(getForeColor());
            if (owner.lines != null) {
                for (int index = 0; index < owner.lines.length; index++) {
                    int y = lineHeight * index - owner.scrollY;
                    // Lines wholly above the top are skipped and drawing stops at the first line
                    // starting below the bottom.
                    if (y > -lineHeight) {
                        if (y > height) {
                            break;
                        }
                        // The x origin moves by scrollX, added in right-to-left mode and
                        // subtracted otherwise, so the text slides to keep the caret in view.
                        getStyle().drawTextAnchored(graphics, owner.lines[index], isRightToLeft() ? width + owner.scrollX : -owner.scrollX, y, isRightToLeft(), 16);
                    }
                }
                if (owner.caretShown & owner.editable) {
                    TextCaret textCaret = owner.getCaret();
                    int textWidth = getStyle().measureText(owner.lines[textCaret.getLine()], textCaret.getColumn(), isRightToLeft());
                    int x = isRightToLeft() ? width - textWidth + owner.scrollX : textWidth - owner.scrollX;
                    int y = textCaret.getLine() * lineHeight - owner.scrollY;
                    graphics.drawLine(x, y, x, y + lineHeight);
                }
            }
            // scroll bar when the lines do not fit
            if (owner.lines != null && owner.lines.length * lineHeight > height) {
                int total = owner.lines.length * lineHeight;
                // Bar length is the visible share of the content: height 60 over a total of 120
                // gives 30 pixels, drawn at scrollY * 60 / 120 in a 3-pixel strip at the left.
                int barHeight = height * height / total;
                graphics.fillRect(0, owner.scrollY * height / total, 3, barHeight);
                return;
            }
        } else {
            // The highlight needs a nonzero top byte in highlightColor and focus on this painter,
            // and is never wider than the widget.
            if (owner.textSelected && (owner.highlightColor & 0xFF000000) != 0 && isFocused()) {
                graphics.setColor(owner.highlightColor);
                int min = Math.min(getStyle().getTextWidth(owner.text), getWidth());
                int y = height - lineHeight >> 1;
                if (isRightToLeft()) {
                    graphics.fillRect(width - min, y, min, getHeight());
                } else {
                    graphics.fillRect(0, y, min, getHeight());
                }
            }
            graphics.setColor(getForeColor());
            int middle = height >> 1;
            getStyle().drawTextAnchored(graphics, owner.text, isRightToLeft() ? width + owner.scrollX : -owner.scrollX, middle, isRightToLeft(), 1);
            if (owner.caretShown & owner.editable) {
                // Caret x is the width of the text before cursorPos, offset by scrollX the same
                // way as the text.
                int textWidth = getStyle().measureText(owner.text, owner.cursorPos, isRightToLeft());
                int x = isRightToLeft() ? width - textWidth + owner.scrollX : textWidth - owner.scrollX;
                graphics.drawLine(x, middle - (lineHeight >> 1), x, middle + (lineHeight >> 1));
            }
        }
    }
}
