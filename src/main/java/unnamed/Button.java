package unnamed;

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

    public Button(String icon) {
        this(icon, null, -1);
    }

    public Button(TileSet normalBorder, int tileIndex) {
        this(null, normalBorder, tileIndex);
    }

    private Button(String string, TileSet tileSet, int n) {
        this.setEnabled(false);
        this.label = string;
        this.icon = tileSet;
        this.iconIndex = n;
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

    public final void setActionCommand(String string) {
        this.actionCommand = string;
        this.notifyStateChanged("ActionCommand");
    }

    public final void setLabel(String string) {
        this.label = string;
        this.notifyStateChanged("Text");
        this.repaint();
    }

    public final void setIcon(TileSet normalBorder, int tileIndex) {
        this.icon = normalBorder;
        this.iconIndex = tileIndex;
        this.notifyStateChanged("IconManager");
    }

    public final boolean isPressed() {
        return this.pressed;
    }

    @Override
    public final void setDisplayManager(ValueRegistry valueRegistry) {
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

    private void setPressed(boolean bl) {
        if (this.pressed != bl) {
            this.pressed = bl;
            this.notifyStateChanged("State");
            this.repaint();
        }
    }

    @Override
    public final Point getPreferredSize() {
        int n = this.label == null ? 0 : this.getStyle().getTextWidth(this.label);
        if (this.icon != null && this.iconIndex >= 0) {
            n += this.icon.getTileWidth();
        }
        n += this.getBackground().getInsets().left + this.getBackground().getInsets().right + (this.normalBorder.getInsets().left + this.normalBorder.getInsets().right);
        int n2 = this.getStyle().getLineHeight();
        if (this.icon != null && this.iconIndex >= 0) {
            n2 = Math.max(n2, this.icon.getTileHeight());
        }
        n2 += this.getBackground().getInsets().top + this.getBackground().getInsets().bottom + (this.normalBorder.getInsets().top + this.normalBorder.getInsets().bottom);
        return new Point(n, n2);
    }

    @Override
    public final int getPreferredHeight(int width) {
        return this.getPreferredSize().getY();
    }

    @Override
    public final void onPaint(Graphics graphics) {
        Rectangle rectangle2 = this.getInnerBounds();
        Paintable paintable = this.pressed ? this.downBorder : this.normalBorder;
        paintable.paint(graphics, rectangle2.getX(), rectangle2.getY(), rectangle2.getWidth(), rectangle2.getHeight());
        Rectangle rectangle3 = paintable.getInnerBounds(rectangle2);
        // pressed content is drawn one pixel down and to the right
        int n = this.pressed ? 1 : 0;
        int n2 = 0;
        if (this.icon != null && this.iconIndex >= 0) {
            int textWidth = this.label == null ? 0 : this.getStyle().getTextWidth(this.label);
            this.icon.paintTile(graphics, this.iconIndex, n + (this.getWidth() - textWidth >> 1), n + (this.getHeight() >> 1), 3);
            n2 = this.icon.getTileWidth();
        }
        if (this.label != null) {
            graphics.setColor(this.getForeColor());
            this.getStyle().drawTextWrapped(graphics, this.label, n + (this.getWidth() + n2 >> 1), n + (this.getHeight() >> 1), this.isRightToLeft(), 3);
        }
        if (this.isEnabled() && this.hasFocusPath()) {
            graphics.setColor(this.getForeColor());
            graphics.setStrokeStyle(1);
            graphics.drawRect(rectangle3.getX(), rectangle3.getY(), rectangle3.getWidth() - 1, rectangle3.getHeight() - 1);
        }
    }

    @Override
    public final void onPointer(int n, int n2, int n3, int n4) {
        switch (n) {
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
                this.fireEvent(this.actionCommand);
                return;
            }
            case 7: {
                if (this.pressed == this.getBounds().isWithinSize(n2, n3)) return;
                this.setPressed(!this.pressed);
                return;
            }
        }
    }

    @Override
    public final void onKey(int n, int n2, int n3, boolean bl) {
        if (n == 1) {
            if (n3 == 8 && this.hasFocusPath()) {
                this.setPressed(true);
            }
        } else if (n == 2 && n3 == 8 && this.hasFocusPath()) {
            this.setPressed(false);
            this.fireEvent(this.actionCommand);
        }
    }
}
