/*
 * Paints a selectable item made of a title, an optional subtext and an optional icon tile, with
 * one skin for the focused state and another for the unfocused state. With flag bit 16 set, the
 * text is word-wrapped into lines, and the first lines sit beside the tile. Otherwise the title is
 * centered under the tile. The wrapped lines are computed in getPreferredHeight and on
 * SIZE_CHANGED, and paintContent reads them, so in wrapped mode layout must run before the first
 * paint. While expanded, the content is rendered once into an offscreen image, which later paints
 * reuse.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChoiceItem extends Widget {
    private int align;
    /**
     * Bit 16 selects the wrapped multi-line layout. Bit 2 fixes the number of lines indented
     * beside the icon at 15, instead of deriving it from the tile height.
     */
    private int flags;
    private String title;
    private String subtext;
    /**
     * Holds the wrapped lines of title plus subtext. getPreferredHeight or onEvent writes it, and
     * paintContent reads it in wrapped mode.
     */
    private String[] lines;
    private Paintable normalSkin;
    private Paintable selectedSkin;
    private TileSet icons;
    /**
     * Selects the tile taken from icons, and -1 means no icon. It defaults to 0, so a tile set
     * given without an index shows its first tile.
     */
    private int iconIndex;
    private boolean expanded = false;
    /**
     * Holds the content painted at the inner size. It stays null until onPaint or updateCache
     * builds it, and it is dropped on swap-out, on collapse and when painted at zero size.
     */
    private Image cachedImage = null;

    public ChoiceItem() {
        this(null);
    }

    /**
     * Both no-title constructors end with flags 42, which leaves bit 16 clear, so such items use
     * the centered-title layout.
     */
    private ChoiceItem(String title) {
        this(null, 4, 42);
    }

    public ChoiceItem(String title, int align, int flags) {
        this.title = title;
        this.align = 4;
        this.flags = flags;
        this.setEnabled(true);
    }

    /**
     * Both skins are looked up before the registry goes to the superclass. Padding.ZERO replaces a
     * missing skin, so once this has run, later getInsets, getInnerBounds and paint calls on the
     * skins do not meet null.
     */
    public final void setDisplayManager(ValueRegistry registry) {
        this.normalSkin = registry.getPaintable("SELECT");
        if (this.normalSkin == null) {
            this.normalSkin = Padding.ZERO;
        }

        this.selectedSkin = registry.getPaintable("SELECT-SELECTED");
        if (this.selectedSkin == null) {
            this.selectedSkin = Padding.ZERO;
        }

        super.setDisplayManager(registry);
    }

    /**
     * SIZE_CHANGED rewraps the text to the inner width of the normal skin and then rebuilds the
     * cached image. When a tile is shown, each of the first lines gets one tile-width indent
     * entry, matching the lines that paintContent draws beside the tile.
     */
    public final void onEvent(int type, Object data) {
        if (type == SIZE_CHANGED) {
            int width = this.normalSkin.getInnerBounds(this.getInnerBounds()).getWidth();
            if (this.icons != null && this.iconIndex != -1) {
                int tileWidth = this.icons.getTileWidth();
                int tileHeight = this.icons.getTileHeight();
                // This gives the number of lines beside the tile. For example, a tile 20 high with
                // a line height of 8 gives 1 + 20/8 = 3 lines; with bit 2 set it is always 15.
                int indentedLines = (this.flags & 2) == 0 ? 1 + tileHeight / this.getStyle().getLineHeight() : 15;
                int[] indents = new int[indentedLines];

                for(int i = 0; i < indentedLines; ++i) {
                    indents[i] = tileWidth;
                }

                this.lines = this.getStyle().wrapText(this.getFullText(), width, this.isRightToLeft(), indents, false);
            } else {
                this.lines = this.getStyle().wrapText(this.getFullText(), width, this.isRightToLeft(), null, false);
            }

            this.updateCache();
        } else {
            // Swap-out only frees the image, and onPaint rebuilds it on demand while expanded.
            if (type == ACTION_SWAP_OUT) {
                this.cachedImage = null;
            }

        }
    }

    /**
     * There are three cases. Wrapped mode returns the text height, or the tile height if that is
     * larger. Icon mode stacks one text line under the tile. Any other item is one line high.
     */
    public final int getPreferredHeight(int width) {
        int backgroundVertical = this.getBackground().getInsets().top + this.getBackground().getInsets().bottom;
        int verticalPadding = backgroundVertical + (this.normalSkin.getInsets().top + this.normalSkin.getInsets().bottom);
        int innerWidth = width - (this.getBackground().getInsets().right + this.getBackground().getInsets().left);
        int textWidth = innerWidth - (this.normalSkin.getInsets().right + this.normalSkin.getInsets().left);
        // This branch also stores lines as a side effect, which paintContent depends on when no
        // SIZE_CHANGED has arrived yet.
        if ((this.flags & 16) > 0) {
            if (this.icons != null && this.iconIndex != -1) {
                int tileWidth = this.icons.getTileWidth();
                int tileHeight = this.icons.getTileHeight();
                int indentedLines = (this.flags & 2) == 0 ? 1 + tileHeight / this.getStyle().getLineHeight() : 15;
                int[] indents = new int[indentedLines];

                for(int i = 0; i < indentedLines; ++i) {
                    indents[i] = tileWidth;
                }

                this.lines = this.getStyle().wrapText(this.getFullText(), textWidth, this.isRightToLeft(), indents, false);
                // For example, 4 lines at 8 px give 32, which beats a 20 px tile, so the result is
                // 32 plus the top and bottom insets of both the background and the skin.
                return Math.max(this.getStyle().getLineHeight() * this.lines.length, tileHeight) + verticalPadding;
            } else {
                this.lines = this.getStyle().wrapText(this.getFullText(), textWidth, this.isRightToLeft(), null, false);
                // Without a tile, only the text height is returned, with no insets added.
                return this.lines.length * this.getStyle().getLineHeight();
            }
        } else if (this.icons != null && this.iconIndex >= 0) {
            int height = this.icons.getTileHeight();
            // An item with an icon but empty text is exactly the tile height.
            if (this.getFullText().length() > 0) {
                height += this.getStyle().getLineHeight();
            }

            return height;
        } else {
            return this.getStyle().getLineHeight();
        }
    }

    /**
     * Collapsing drops the image at once. Expanding only repaints, and onPaint builds the image on
     * that first paint.
     */
    public final void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            if (!expanded) {
                this.cachedImage = null;
            }

            this.repaint();
        }

    }

    /**
     * The newline is added only when both parts are non-empty. Null and empty parts are skipped,
     * so an item with neither part yields an empty string.
     */
    private String getFullText() {
        StringBuffer text = new StringBuffer();
        if (this.title != null && this.title.length() > 0) {
            text.append(this.title);
        }

        if (this.subtext != null && this.subtext.length() > 0) {
            if (this.title != null && this.title.length() > 0) {
                text.append("\n");
            }

            text.append(this.subtext);
        }

        return text.toString();
    }

    /**
     * While collapsed, this clears the image. While expanded, it renders the content into a new
     * image the size of the inner bounds.
     */
    private void updateCache() {
        if (this.expanded) {
            Rectangle bounds = this.getInnerBounds();
            int width = bounds.getWidth();
            int height = bounds.getHeight();
            // With a width or height of 1 or less, no image is created and cachedImage keeps its
            // previous value.
            if (width > 1 && height > 1) {
                this.cachedImage = Image.createImage(width, height);
                Graphics g = this.cachedImage.getGraphics();
                // The rectangle is rebased to the origin because the image has its own coordinate
                // space. onPaint then draws the image at the real inner offset.
                bounds = new Rectangle(0, 0, width, height);
                this.paintContent(g, bounds);
            }
        } else {
            this.cachedImage = null;
        }

    }

    /**
     * Only key event type 2 with FIRE is dispatched, as a Pair carrying this item, the event type
     * and the game action, and every other key is ignored.
     */
    public final void onKey(int type, int keyCode, int gameAction, boolean virtual) {
        switch(type) {
            case 2:
                switch(gameAction) {
                    case Canvas.FIRE:
                        this.dispatchEvent(new Pair(this, null, type, gameAction));
                        return;
                    default:
                        return;
                }
            default:
        }
    }

    /**
     * Type 4 requests focus and then falls through to the break. Type 6 dispatches a Pair carrying
     * the click count, and types 5 and 7 do nothing.
     */
    public final void onPointer(int type, int x, int y, int clickCount) {
        switch(type) {
            case 4:
                this.requestFocus();
            case 5:
            case 7:
            default:
                break;
            case 6:
                this.dispatchEvent(new Pair(this, null, type, clickCount));
                break;
            case 8:
                System.out.println("Hold");
        }

    }

    /**
     * Expanded items paint from the image and build it on first use, while collapsed items paint
     * live every time.
     */
    public final void onPaint(Graphics g) {
        Rectangle bounds = this.getInnerBounds();
        if (this.expanded) {
            if (this.cachedImage == null) {
                this.updateCache();
            }

            // If the bounds were too small to build an image, an expanded item draws nothing.
            if (this.cachedImage != null) {
                g.drawImage(this.cachedImage, bounds.getX(), bounds.getY(), 0);
            }
        } else {
            this.paintContent(g, bounds);
        }

    }

    /**
     * The skin is chosen by focus state and painted over the full bounds, and the content is then
     * placed inside the skin's inner rectangle.
     */
    private void paintContent(Graphics g, Rectangle bounds) {
        if (this.getWidth() > 0 && this.getHeight() > 0) {
            Paintable skin;
            (skin = this.isFocused() ? this.selectedSkin : this.normalSkin).paint(g, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
            Rectangle content = skin.getInnerBounds(bounds);
            if ((this.flags & 16) > 0) {
                int width = content.getWidth();
                // Right-to-left puts the tile at the right edge of the content and right-aligns
                // the text at the content width minus the tile width.
                if (this.isRightToLeft()) {
                    if (this.icons != null && this.iconIndex != -1) {
                        int tileWidth = this.icons.getTileWidth();
                        int tileHeight = this.icons.getTileHeight();
                        this.icons.paintTile(g, this.iconIndex, content.getX() + width - tileWidth, content.getY());
                        int indentedLines = (this.flags & 2) == 0 ? 1 + tileHeight / this.getStyle().getLineHeight() : 15;
                        // This clamp keeps a short text from indexing past lines, for example 2
                        // lines against 15 indented rows.
                        indentedLines = Math.min(indentedLines, this.lines.length);

                        for(int i = 0; i < indentedLines; ++i) {
                            if (i == 0) {
                                // The first line is drawn black and the later indented lines grey.
                                // Lines after the indented ones keep whichever color was set last.
                                g.setColor(0);
                            } else {
                                g.setColor(0x888888);
                            }

                            this.getStyle().drawText(g, this.lines[i], width - tileWidth, i * this.getStyle().getLineHeight(), true);
                        }

                        for(int i = indentedLines; i < this.lines.length; ++i) {
                            this.getStyle().drawText(g, this.lines[i], width, i * this.getStyle().getLineHeight(), true);
                        }
                    } else {
                        for(int i = 0; i < this.lines.length; ++i) {
                            this.getStyle().drawText(g, this.lines[i], width, i * this.getStyle().getLineHeight(), true);
                        }
                    }
                } else if (this.icons != null && this.iconIndex != -1) {
                    int tileWidth = this.icons.getTileWidth();
                    int tileHeight = this.icons.getTileHeight();
                    // Left-to-right draws the tile at the origin, and the indented lines start at
                    // the tile width.
                    this.icons.paintTile(g, this.iconIndex, 0, 0);
                    int indentedLines = (this.flags & 2) == 0 ? 1 + tileHeight / this.getStyle().getLineHeight() : 15;
                    indentedLines = Math.min(indentedLines, this.lines.length);

                    for(int i = 0; i < indentedLines; ++i) {
                        if (i == 0) {
                            g.setColor(0);
                        } else {
                            g.setColor(0x888888);
                        }

                        this.getStyle().drawText(g, this.lines[i], tileWidth, i * this.getStyle().getLineHeight(), false);
                    }

                    for(int i = indentedLines; i < this.lines.length; ++i) {
                        this.getStyle().drawText(g, this.lines[i], 0, i * this.getStyle().getLineHeight(), false);
                    }
                } else {
                    for(int i = 0; i < this.lines.length; ++i) {
                        if (i == 0) {
                            g.setColor(0);
                        } else {
                            g.setColor(0x888888);
                        }

                        this.getStyle().drawText(g, this.lines[i], 0, i * this.getStyle().getLineHeight(), false);
                    }
                }
            } else {
                // The non-wrapped layout centers the tile horizontally over the content and
                // anchors the title at the widget's horizontal center, under the tile when one is
                // drawn.
                int x = content.getX();
                int y = content.getY();
                int width = content.getWidth();
                // Without a tile set, both tile sizes count as 0.
                int tileWidth = this.icons == null ? 0 : this.icons.getTileWidth();
                int tileHeight = this.icons == null ? 0 : this.icons.getTileHeight();
                g.setColor(0);
                if (this.icons != null && this.iconIndex != -1) {
                    this.icons.paintTile(g, this.iconIndex, x + (width - tileWidth) / 2, 0);
                    this.getStyle().drawTextAnchored(g, this.title, x + this.getWidth() / 2, 0 + tileHeight, this.isRightToLeft(), 18);
                } else {
                    this.getStyle().drawTextAnchored(g, this.title, x + this.getWidth() / 2, y, this.isRightToLeft(), 18);
                }

            }
        } else {
            // A zero-sized widget also drops its image, so the next expanded paint rebuilds it at
            // the new size.
            this.cachedImage = null;
        }
    }

    /**
     * This notifies only on an actual change, and unlike setIcons it does not call refresh.
     */
    public final void setIconIndex(int iconIndex) {
        if (this.iconIndex != iconIndex) {
            this.iconIndex = iconIndex;
            this.notifyStateChanged("IconIndex");
        }

    }

    public final void setIcons(TileSet icons) {
        // A null current set always counts as changed, so even setting null over null notifies and
        // refreshes.
        if (this.icons == null || !this.icons.equals(icons)) {
            this.icons = icons;
            this.notifyStateChanged("Icons");
            this.refresh();
        }

    }

    /**
     * The set is installed before the index, so each setter notifies about its own change.
     */
    public final void setIcon(TileSet icons, int iconIndex) {
        this.setIcons(icons);
        this.setIconIndex(iconIndex);
    }

    public final void setAlign(int align) {
        if (this.align != 4) {
            this.align = 4;
            this.refresh();
            this.notifyStateChanged("Align");
        }

    }

    /**
     * This stores flags without any relayout. lines is rebuilt only on the next getPreferredHeight
     * call or SIZE_CHANGED event.
     */
    public final void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Text changes invalidate instead of repainting because the wrapped lines and the preferred
     * height depend on the text.
     */
    public final void setSubtext(String subtext) {
        this.subtext = subtext;
        this.invalidate();
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
        this.invalidate();
    }

    /**
     * An expanded item paints from its image, which a plain repaint would not redraw, so it
     * invalidates. A collapsed item paints live and only needs a repaint.
     */
    private void refresh() {
        if (this.expanded) {
            this.invalidate();
        } else {
            this.repaint();
        }

    }
}
