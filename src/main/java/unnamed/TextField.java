package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextField extends Widget {
    private Vector items = new Vector();
    private int fd;
    private PhoneCharFilter filter;
    boolean enabled2 = true;
    boolean layoutEnabled;
    String text = "";
    String[] lines;
    int cursorPos = 0;
    boolean pressed;
    int scrollX;
    int offset;
    int keyId2 = 0;
    int keyId = 0;
    PeriodicRunner cursorTimer;
    private PeriodicRunner blinkTimer;
    int touchX;
    private Paintable normalSkin;
    private Paintable selectedSkin;
    boolean pendingChar;
    int highlightColor;
    private ScrollPainter scrollPainter = new ScrollPainter(this);

    public TextField() {
        this(null);
    }

    public TextField(String string) {
        addChild(scrollPainter);
        cursorTimer = new PeriodicRunner(new ResetRunnable(this), 1500);
        blinkTimer = new PeriodicRunner(new ToggleRunnable(this), 500);
        if (string != null) {
            this.setText(string, true);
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
        return this.getBackground().getInsets().left + this.getBackground().getInsets().right + (this.normalSkin.getInsets().left + this.normalSkin.getInsets().right) + (this.layoutEnabled ? this.getStyle().getLineHeight() * 7 : this.getStyle().getLineHeight());
    }

    @Override
    public final Point getPreferredSize() {
        EdgeInsets edgeInsets = this.getBackground().getInsets();
        EdgeInsets edgeInsets2 = this.normalSkin.getInsets();
        int n = this.getStyle().getLineHeight();
        n += edgeInsets.left + edgeInsets.right;
        n += edgeInsets2.left + edgeInsets2.right;
        return new Point(n * 3, n);
    }

    public final void addKeyMap(LayoutSource keyMap) {
        this.items.addElement(keyMap);
    }

    public final void addKeyMaps(LayoutSource[] layoutSourceArray) {
        for (int i = 0; i < layoutSourceArray.length; ++i) {
            this.items.addElement(layoutSourceArray[i]);
        }
    }

    public final void setCharFilter(PhoneCharFilter charFilter) {
        this.filter = charFilter;
    }

    public final void setMultiLine(boolean bl) {
        this.layoutEnabled = bl;
        this.invalidate();
    }

    public final void disable(boolean bl) {
        this.enabled2 = false;
        this.blinkTimer.setRunning(false);
    }

    @Override
    public final void onEvent(int n, Object object) {
        if (n == 8) {
            Rectangle rectangle = this.getInnerBounds();
            int n2 = rectangle.getX();
            int n3 = rectangle.getY();
            rectangle = this.normalSkin.getInnerBounds(rectangle);
            this.scrollPainter.setRect(rectangle.getX() + n2, rectangle.getY() + n3, rectangle.getWidth(), rectangle.getHeight());
            this.updateText(this.text, false, false);
            return;
        }
        if (n == 11) {
            this.pressed = true;
            this.cursorTimer.setRunning(true);
            this.blinkTimer.setRunning(true);
            return;
        }
        if (n == 12) {
            this.cursorTimer.setRunning(false);
            this.blinkTimer.setRunning(false);
            this.pressed = false;
        }
    }

    public final void setText(String string) {
        this.setText(string, true);
    }

    public final void setText(String string, boolean bl) {
        this.updateText(string, true, bl);
        this.cursorPos = this.text.length();
    }

    private void updateText(String string, boolean bl, boolean bl2) {
        if (string == null) {
            throw new IllegalArgumentException("null");
        }
        if (this.filter != null && bl) {
            StringBuffer stringBuffer = new StringBuffer();
            char[] cArray = string.toCharArray();
            for (int i = 0; i < cArray.length; ++i) {
                if (this.filter.isNonPhoneChar(cArray[i])) continue;
                stringBuffer.append(cArray[i]);
            }
            string = stringBuffer.toString();
        }
        this.text = string;
        if (this.layoutEnabled) {
            Rectangle rectangle = this.getInnerBounds();
            rectangle = this.normalSkin.getInnerBounds(rectangle);
            this.lines = this.getStyle().wrapText(string, rectangle.getWidth(), this.isRightToLeft(), null, false, false);
        } else {
            this.lines = null;
        }
        if (bl2) {
            this.notifyStateChanged("Text");
        }
        this.repaint();
    }

    public final String getText() {
        return this.text;
    }

    TextCaret getCaret() {
        if (this.lines != null) {
            String string;
            TextCaret textCaret = new TextCaret();
            int n = this.cursorPos;
            int n2 = 0;
            while (n2 < this.lines.length) {
                string = this.lines[n2];
                if (n > string.length()) {
                    n -= this.lines[n2].length();
                    ++n2;
                    continue;
                }
                if (n == string.length() && n > 0 && string.charAt(n - 1) == '\n') {
                    textCaret.setColumn(0);
                    textCaret.setLine(n2 + 1);
                    break;
                }
                textCaret.setColumn(n);
                textCaret.setLine(n2);
                break;
            }
            return textCaret;
        }
        return new TextCaret(0, 0);
    }

    private void moveCursor(boolean bl) {
        this.pressed = this.hasFocusPath();
        this.keyId = 0;
        this.blinkTimer.setRunning(true);
        this.cursorPos += (bl ? 1 : -1);
        this.cursorPos = Math.max(this.cursorPos, 0);
        this.cursorPos = Math.min(this.cursorPos, this.text.length());
        this.updateScroll();
    }

    private void updateScroll() {
        Rectangle rectangle = this.getInnerBounds();
        rectangle = this.normalSkin.getInnerBounds(rectangle);
        int n = this.getStyle().getLineHeight();
        if (this.layoutEnabled) {
            int n2 = this.getCaret().getLine();
            int n3 = n2 * n - this.offset;
            if (n3 >= 0) {
                if (n3 + n > rectangle.getHeight()) {
                    this.offset += n3 + n - rectangle.getHeight();
                }
                return;
            }
            this.offset += n3;
        } else {
            this.lines = null;
            int n4 = this.getStyle().measureText(this.text, this.cursorPos, this.isRightToLeft());
            if (this.scrollX > n4) {
                this.scrollX = n4;
                return;
            }
            int n5 = n4 - this.scrollX;
            if (n5 > this.getInnerBounds().getWidth()) {
                this.scrollX = n4 - this.getInnerBounds().getWidth();
            }
        }
    }

    private void insertChar(char c) {
        if (this.filter != null && this.filter.isNonPhoneChar(c)) {
            return;
        }
        this.cursorTimer.setRunning(true);
        this.blinkTimer.setRunning(true);
        StringBuffer stringBuffer = new StringBuffer();
        if (this.pendingChar) {
            this.cursorPos = 1;
            stringBuffer.append(c);
            this.pendingChar = false;
        } else {
            this.cursorPos = Math.min(this.cursorPos, this.text.length());
            stringBuffer.append(this.text.substring(0, this.cursorPos));
            stringBuffer.append(c);
            stringBuffer.append(this.text.substring(this.cursorPos));
        }
        this.updateText(stringBuffer.toString(), false, true);
        this.moveCursor(true);
    }

    void moveCursorToLine(int n, int n2) {
        this.pressed = this.hasFocusPath();
        this.keyId = 0;
        this.blinkTimer.setRunning(true);
        String string = this.lines[n];
        this.cursorPos = Math.min(n2, string.endsWith("\n") ? string.length() - 1 : string.length());
        n2 = 0;
        while (n2 < n) {
            this.cursorPos += this.lines[n2].length();
            ++n2;
        }
        this.updateScroll();
        this.repaint();
    }

    @Override
    public final void onKey(int n, int n2, int n3, boolean bl) {
        if (n == 1 || n == 3) {
            if (!this.enabled2) {
                return;
            }
            // delete the character before the cursor
            if (-Math.abs(n2) == -8 || !bl && n2 == 42) {
                int n4 = this.cursorPos;
                if (n4 > 0 && n4 <= this.text.length()) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(this.text.substring(0, n4 - 1));
                    stringBuffer.append(this.text.substring(n4));
                    this.updateText(stringBuffer.toString(), false, true);
                    this.moveCursor(false);
                }
                return;
            }
            // switch to the next key map
            if (!bl && n2 == 35) {
                if (this.items.size() > 0) {
                    ++this.fd;
                    if (this.fd < this.items.size()) return;
                    this.fd = 0;
                }
                return;
            }
            if (48 <= n2 && n2 <= 57 && !bl) {
                if (this.fd < this.items.size()) {
                    LayoutSource layoutSource = (LayoutSource)this.items.elementAt(this.fd);
                    String string4 = layoutSource.getKeyChars(n2);
                    if (string4.length() > 0) {
                        if (this.keyId == 0) {
                            this.insertChar(string4.charAt(0));
                            this.keyId2 = n2;
                        } else if (this.keyId2 != n2) {
                            this.insertChar(string4.charAt(0));
                            this.keyId2 = n2;
                            this.keyId = 0;
                        } else {
                            if (this.keyId >= string4.length()) {
                                this.keyId = 0;
                            }
                            char c = string4.charAt(this.keyId);
                            int n5 = this.cursorPos;
                            // same key pressed again: replace the last typed character
                            if (n5 > 0 && n5 <= this.text.length()) {
                                this.cursorTimer.setRunning(true);
                                this.blinkTimer.setRunning(true);
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append(this.text.substring(0, n5 - 1));
                                stringBuffer.append(c);
                                stringBuffer.append(this.text.substring(n5));
                                this.updateText(stringBuffer.toString(), false, true);
                            }
                        }
                        ++this.keyId;
                        return;
                    }
                    return;
                }
                this.insertChar((char)n2);
                return;
            }
            if (n2 < 0 && n3 == 8) {
                if (this.layoutEnabled) {
                    this.insertChar('\n');
                    return;
                }
            } else {
                if (n2 < 0) {
                    if (n3 == 2) {
                        this.pendingChar = false;
                        this.moveCursor(this.isRightToLeft());
                        this.repaint();
                        return;
                    }
                    if (n3 == 5) {
                        this.pendingChar = false;
                        this.moveCursor(!this.isRightToLeft());
                        this.repaint();
                        return;
                    }
                    if (this.layoutEnabled && this.lines != null) {
                        if (n3 == 1) {
                            TextCaret textCaret = this.getCaret();
                            if (textCaret.getLine() > 0) {
                                this.moveCursorToLine(textCaret.getLine() - 1, textCaret.getColumn());
                                return;
                            }
                            return;
                        }
                        if (n3 == 6) {
                            TextCaret textCaret = this.getCaret();
                            if (textCaret.getLine() < this.lines.length - 1) {
                                this.moveCursorToLine(textCaret.getLine() + 1, textCaret.getColumn());
                                return;
                            }
                            return;
                        }
                    }
                } else if (n2 > 0) {
                    if (bl || this.fd >= this.items.size()) {
                        this.insertChar((char)n2);
                        return;
                    }
                    String string3 = ((LayoutSource)this.items.elementAt(this.fd)).getDefaultChars(n2);
                    for (int i = 0; i < string3.length(); ++i) {
                        this.insertChar(string3.charAt(i));
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final boolean consumesKey(int n, int n2) {
        if (!this.enabled2) return false;
        if (n < 0) {
            if (this.pendingChar) {
                return true;
            }
            if (n2 == 1) {
                if (this.layoutEnabled && this.getCaret().getLine() > 0) return true;
                return false;
            }
            if (n2 == 6) {
                if (this.layoutEnabled && this.lines != null && this.getCaret().getLine() < this.lines.length - 1) return true;
                return false;
            }
            if (n2 == 2) {
                if (this.isRightToLeft()) {
                    if (this.text.length() != this.cursorPos) return true;
                    return false;
                }
                if (this.cursorPos != 0) return true;
                return false;
            }
            if (n2 == 5) {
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

    public final void setPendingChar(boolean bl) {
        if (this.pendingChar != bl) {
            this.pendingChar = bl;
            this.repaint();
        }
    }

    @Override
    protected final void onPaint(Graphics graphics) {
        Paintable paintable = this.hasFocusPath() ? this.selectedSkin : this.normalSkin;
        Rectangle rectangle = this.getInnerBounds();
        paintable.paint(graphics, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }
}
