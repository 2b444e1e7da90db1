/*
 * Push button widget that shows an optional label and an optional tile from a TileSet, drawn over
 * one of two Paintable borders chosen by a pressed flag. Pointer types 4 to 7 and FIRE key types 1
 * and 2 drive setPressed, and the action command goes to fireEvent on pointer type 6 or key type
 * 2. Both borders are filled from the ValueRegistry in setDisplayManager, which sizing and
 * painting rely on since they read the borders without null checks.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Button
extends Widget {
    private String label;
    private TileSet icon;
    private int iconIndex = 0;
    private boolean pressed;
    private String actionCommand;
    private Paintable normalBorder;
    private Paintable downBorder;

    public Button() {
        this(null, null, -1);
    }

    public Button(String label) {
        this(label, null, -1);
    }

    public Button(TileSet icon, int tileIndex) {
        this(null, icon, tileIndex);
    }

    /**
     * Each public constructor ends here; a null label, or a null icon or negative index, leaves
     * that part out of both size and paint.
     */
    private Button(String label, TileSet icon, int iconIndex) {
        this.setEnabled(false);
        this.label = label;
        this.icon = icon;
        this.iconIndex = iconIndex;
    }

    public final void setNormalBorder(Paintable paintable) {
        this.normalBorder = paintable;
        this.notifyStateChanged("NormalBorder");
    }

    public final void setDownBorder(Paintable paintable) {
        this.downBorder = paintable;
        this.notifyStateChanged("DownBorder");
    }

    public final String getActionCommand() {
        return this.actionCommand;
    }

    public final void setActionCommand(String command) {
        this.actionCommand = command;
        this.notifyStateChanged("ActionCommand");
    }

    public final void setLabel(String label) {
        this.label = label;
        this.notifyStateChanged("Text");
        this.repaint();
    }

    public final void setIcon(TileSet icon, int tileIndex) {
        this.icon = icon;
        this.iconIndex = tileIndex;
        this.notifyStateChanged("IconManager");
    }

    public final boolean isPressed() {
        return this.pressed;
    }

    @Override
    public final void setDisplayManager(ValueRegistry valueRegistry) {
        // Missing "BUTTON" or "BUTTON-DOWN" entries fall back to Padding.ZERO, so getPreferredSize
        // and onPaint never see a null border from this path.
        this.normalBorder = valueRegistry.getPaintable("BUTTON");
        if (this.normalBorder == null) {
            this.normalBorder = Padding.ZERO;
        }
        this.downBorder = valueRegistry.getPaintable("BUTTON-DOWN");
        if (this.downBorder == null) {
            this.downBorder = Padding.ZERO;
        }
        super.setDisplayManager(valueRegistry);
    }

    /**
     * Setting the current value again neither notifies nor repaints.
     */
    private void setPressed(boolean pressed) {
        if (this.pressed != pressed) {
            this.pressed = pressed;
            this.notifyStateChanged("State");
            this.repaint();
        }
    }

    @Override
    public final Point getPreferredSize() {
        // Width is label width plus tile width plus the horizontal insets of the background and
        // the normal border: a 40-pixel label, a 16-pixel tile and insets of 2+2 and 3+3 give 66.
        int width = this.label == null ? 0 : this.getStyle().getTextWidth(this.label);
        if (this.icon != null && this.iconIndex >= 0) {
            width += this.icon.getTileWidth();
        }
        width += this.getBackground().getInsets().left + this.getBackground().getInsets().right + (this.normalBorder.getInsets().left + this.normalBorder.getInsets().right);
        // Height is the larger of line height and tile height plus the same vertical insets; the
        // down border's insets are never counted.
        int height = this.getStyle().getLineHeight();
        if (this.icon != null && this.iconIndex >= 0) {
            height = Math.max(height, this.icon.getTileHeight());
        }
        height += this.getBackground().getInsets().top + this.getBackground().getInsets().bottom + (this.normalBorder.getInsets().top + this.normalBorder.getInsets().bottom);
        return new Point(width, height);
    }

    @Override
    public final int getPreferredHeight(int width) {
        return this.getPreferredSize().getY();
    }

    @Override
    public final void onPaint(Graphics graphics) {
        Rectangle bounds = this.getInnerBounds();
        Paintable border = this.pressed ? this.downBorder : this.normalBorder;
        border.paint(graphics, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        Rectangle content = border.getInnerBounds(bounds);
        // pressed content is drawn one pixel down and to the right
        int offset = this.pressed ? 1 : 0;
        int iconWidth = 0;
        if (this.icon != null && this.iconIndex >= 0) {
            int textWidth = this.label == null ? 0 : this.getStyle().getTextWidth(this.label);
            // The shift applies after the subtraction, so the tile sits at half of widget width
            // minus label width; with width 100, a 40-pixel label and a 16-pixel tile, the tile
            // goes at x 30 and the label is placed at (100 + 16) / 2 = 58.
            this.icon.paintTile(graphics, this.iconIndex, offset + (this.getWidth() - textWidth >> 1), offset + (this.getHeight() >> 1), 3);
            iconWidth = this.icon.getTileWidth();
        }
        if (this.label != null) {
            graphics.setColor(this.getForeColor());
            this.getStyle().drawTextAnchored(graphics, this.label, offset + (this.getWidth() + iconWidth >> 1), offset + (this.getHeight() >> 1), this.isRightToLeft(), 3);
        }
        if (this.isEnabled() && this.hasFocusPath()) {
            graphics.setColor(this.getForeColor());
            // Stroke style 1 is Graphics.DOTTED in MIDP; width and height are reduced by one so
            // the right and bottom edges stay inside the content area.
            graphics.setStrokeStyle(1);
            graphics.drawRect(content.getX(), content.getY(), content.getWidth() - 1, content.getHeight() - 1);
        }
    }

    @Override
    public final void onPointer(int type, int x, int y, int clickCount) {
        switch (type) {
            // Focus is requested only when enabled, but the pressed flag is set either way.
            case 4: {
                if (this.isEnabled()) {
                    this.requestFocus();
                }
                this.setPressed(true);
                return;
            }
            case 5: {
                this.setPressed(false);
                return;
            }
            case 6: {
                // The command is fired whether or not the button is pressed, and is null until
                // setActionCommand is called.
                this.fireEvent(this.actionCommand);
                return;
            }
            case 7: {
                // The flag ends up equal to getBounds().isWithinSize(x, y), so moving in and out
                // of that area toggles the pressed look.
                if (this.pressed == this.getBounds().isWithinSize(x, y)) return;
                this.setPressed(!this.pressed);
                return;
            }
        }
    }

    @Override
    public final void onKey(int type, int keyCode, int gameAction, boolean virtual) {
        if (type == 1) {
            // Both steps need the button on the focus path; type 2 releases and fires even if no
            // type 1 event pressed it first.
            if (gameAction == Canvas.FIRE && this.hasFocusPath()) {
                this.setPressed(true);
            }
        } else if (type == 2 && gameAction == Canvas.FIRE && this.hasFocusPath()) {
            this.setPressed(false);
            this.fireEvent(this.actionCommand);
        }
    }
}
