/*
 * Stacks its children vertically at the inner width minus a scroll bar overlay. It scrolls by
 * moving every child's position, so the first child's y is the negated scroll offset, which
 * scrollBy and updateScrollBar read. Up and down keys move focus among enabled children in view
 * and scroll one line when none is left. Pointer drags scroll directly, and pointer events after a
 * press on a child are forwarded to that child. SIZE_CHANGED lays everything out again from the
 * top. An added child triggers layout from its index on, and a removed child triggers layout from
 * index 0.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;

public class ScrollPane extends Widget {
    private ScrollBar scrollBar = new ScrollBar(1);
    /**
     * The handler is registered on every added child and removed along with it, and scrollFrom
     * gives it access to scrollBy.
     */
    private FocusScrollListener handler = new FocusScrollListener(this);
    /**
     * Holds the y where the drag started. It is updated only when a drag step moves more than 3
     * pixels.
     */
    private int dragY;
    /**
     * Holds the child hit by the last press, or null when the press hit the pane itself, and it
     * receives the pointer events that follow.
     */
    private Widget dragTarget = null;

    public ScrollPane() {
        this.scrollBar = new ScrollBar(1);
        // The bar is added as an overlay, and onEvent and focusItem position it separately on the
        // right edge.
        this.addOverlay(this.scrollBar);
    }

    // Up/down move the focus between children and scroll when no focusable child is left in view.
    public final void dispatchKey(int type, int keyCode, int gameAction, boolean virtual) {
        boolean handled = false;
        switch(type) {
            // Types 1 and 3 are handled here. They fall through to the superclass call when
            // neither direction applies.
            case 1:
            case 3:
                Widget focused = this.getFocusedChild();
                boolean moveUp = false;
                boolean moveDown = false;
                switch(gameAction) {
                    // A focused child that consumes the key keeps it. Otherwise, or when nothing
                    // is focused, the pane moves.
                    case Canvas.UP:
                        if (focused == null) {
                            moveUp = true;
                        } else if (!focused.consumesKey(keyCode, gameAction)) {
                            moveUp = true;
                        }
                        break;
                    case Canvas.DOWN:
                        if (!(focused != null && focused.consumesKey(keyCode, gameAction))) {
                            moveDown = true;
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    default:
                }

                if (moveUp) {
                    focused = this.findPreviousFocusable(this.getFocusedChild());
                    if (focused != null) {
                        this.previousFocusable();
                    } else if (this.scrollBy(this.getStyle().getLineHeight()) == 0) {
                        if (this.scrollBar.isVisible()) {
                            // This delta is the negated bottom of the last child, and scrollBy
                            // clamps it so the content's end aligns with the pane's bottom. The
                            // loop then focuses the last enabled child in view, stopping at the
                            // first child out of view.
                            this.scrollBy(-this.getLastChild().getY() - this.getLastChild().getHeight());

                            for(int i = this.getChildCount() - 1; i >= 0; --i) {
                                Widget child;
                                if (!(child = this.getChild(i)).isInViewport()) {
                                    break;
                                }

                                if (child.isEnabled()) {
                                    child.requestFocus();
                                    break;
                                }
                            }
                        } else {
                            // With all content visible nothing can scroll, so focus moves straight
                            // to the previous focusable child.
                            this.previousFocusable();
                        }
                    }

                    handled = true;
                } else if (moveDown) {
                    focused = this.findNextFocusable(this.getFocusedChild());
                    if (focused != null) {
                        this.nextFocusable();
                    } else if (this.scrollBy(-this.getStyle().getLineHeight()) == 0) {
                        if (this.scrollBar.isVisible()) {
                            this.scrollBy(-this.getFirstChild().getY());

                            for(int i = 0; i < this.getChildCount(); ++i) {
                                Widget child;
                                if (!(child = this.getChild(i)).isInViewport()) {
                                    break;
                                }

                                if (child.isEnabled()) {
                                    child.requestFocus();
                                    break;
                                }
                            }
                        } else {
                            this.nextFocusable();
                        }
                    }

                    handled = true;
                }
            // Types 1 and 3 also reach this point by fall-through, and handled stops the
            // superclass from seeing them twice.
            case 2:
            default:
                if (!handled) {
                    super.dispatchKey(type, keyCode, gameAction, virtual);
                }

        }
    }

    // Nearest enabled child in view above the focused one, or null.
    private Widget findPreviousFocusable(Widget focused) {
        int index = -1;
        // The focused child is a starting point only while part of it shows. Otherwise index stays
        // -1 and the search finds nothing, which makes the caller scroll instead.
        if (focused != null && focused.isInViewport() && focused.getY() + focused.getHeight() > 0) {
            index = this.indexOfChild(focused);
        }

        for(int i = index - 1; i >= 0; --i) {
            Widget child;
            if ((child = this.getChild(i)).isEnabled() && child.isInViewport()) {
                return child;
            }
        }

        return null;
    }

    // Nearest enabled child in view below the focused one, or null.
    private Widget findNextFocusable(Widget focused) {
        int index = -1;
        // If the focused child is off-screen, index stays -1 and the search starts at the first
        // child.
        if (focused != null && focused.isInViewport() && focused.getY() < this.getHeight()) {
            index = this.indexOfChild(focused);
        }

        int count = this.getChildCount();
        for(int i = index + 1; i < count; ++i) {
            Widget child;
            if ((child = this.getChild(i)).isEnabled() && child.isInViewport()) {
                return child;
            }
        }

        return null;
    }

    // Moves all children by delta, clamped to the content; returns the distance actually scrolled.
    private int scrollBy(int delta) {
        if (!this.scrollBar.isVisible()) {
            return 0;
        } else {
            // This first clamp keeps the first child's top at or above 0. For example, with the
            // first y at -30, a delta of +50 becomes +30.
            if (this.getFirstChild().getBounds().getY() + delta > 0) {
                delta = -this.getFirstChild().getBounds().getY();
            }

            Rectangle last;
            // This second clamp keeps the last child's bottom at or below the pane height. For
            // example, with the bottom at 150 and a height of 100, a delta of -80 becomes -50.
            if ((last = this.getLastChild().getBounds()).getY() + last.getHeight() + delta < this.getHeight()) {
                delta = -last.getY() - last.getHeight() + this.getHeight();
            }

            if (delta != 0) {
                Enumeration children = this.getChildren();

                while(children.hasMoreElements()) {
                    Widget child;
                    (child = (Widget)children.nextElement()).setPosition(child.getX(), child.getY() + delta);
                }

                // The thumb start is the negated y of the first child, which is the current scroll
                // offset.
                this.scrollBar.setPosition(-this.getChild(0).getBounds().getY());
            }

            this.repaint();
            return delta;
        }
    }

    public final void onPointer(int type, int x, int y, int clickCount) {
        switch(type) {
            case 4:
                this.requestFocus();
                return;
            case 5:
                return;
            case 7:
                // Drags under 4 pixels build up, because dragY stays where it was until a step
                // passes the threshold.
                if (Math.abs(this.dragY - y) > 3 && this.scrollBar.isVisible()) {
                    this.scrollBy(y - this.dragY);
                    this.dragY = y;
                }
                break;
            default:
                break;
        }
    }

    public final void handlePointer(int type, int x, int y, long time, ComponentSlot slot) {
        super.handlePointer(type, x, y, time, slot);
        // A press records the y and, when a child was hit, remembers it and places the slot on
        // this pane at the same position. Later events go through the superclass and are also
        // forwarded to that child.
        if (type == 4) {
            this.dragY = slot.posY;
            if (this.equals(slot.component)) {
                this.dragTarget = null;
            } else {
                this.dragTarget = slot.component;
                slot.place(this, slot.posX, slot.posY);
            }
        } else if (this.dragTarget != null) {
            this.dragTarget.handlePointer(type, x, y, time, slot);
        }

    }

    public final void onEvent(int type, Object data) {
        super.onEvent(type, data);
        Widget child;
        // The bar sits on the right edge at full inner height. The children are stacked from the
        // inner top at their preferred height for the remaining width, so the scroll position goes
        // back to the top.
        if (type == SIZE_CHANGED) {
            Rectangle bounds = this.getInnerBounds();
            int x = bounds.getX();
            int y = bounds.getY();
            int width = bounds.getWidth();
            int height = bounds.getHeight();
            int barWidth = this.scrollBar.getPreferredSize().getX();
            int contentWidth = width - barWidth;
            this.scrollBar.setRect(contentWidth, y, barWidth, height);

            for(int i = 0; i < this.getChildCount(); ++i) {
                child = this.getChild(i);
                int childHeight = child.getPreferredHeight(contentWidth);
                child.setRect(x, y, contentWidth, childHeight);
                y += child.getHeight();
            }

            this.updateScrollBar();
            // After layout, the focused child is announced to the handler again.
            if (this.getFocusedChild() != null) {
                this.handler.onString(this.getFocusedChild(), "Focused");
            }
        } else {
            if (type == ACTION_CHILD_ADDED) {
                (child = (Widget)data).addListener(this.handler);
                // A new child gets the handler and triggers layout from its own index downward.
                this.focusItem(this.indexOfChild(child));
            } else if (type == ACTION_CHILD_REMOVED) {
                child = (Widget)data;
                child.removeListener(this.handler);
                // After the last child is removed, focusItem returns at once because the count is
                // 0.
                this.focusItem(0);
            }
        }

    }

    // Lays out the child at index and every child after it.
    private void focusItem(int index) {
        if (this.getChildCount() != 0) {
            Rectangle bounds = this.getInnerBounds();
            int x = bounds.getX();
            int y = bounds.getY();
            int width = bounds.getWidth();
            int barWidth = this.scrollBar.getPreferredSize().getX();
            this.scrollBar.setRect(width - barWidth, y, barWidth, bounds.getHeight());

            // y is the inner top plus the heights of all earlier children, ignoring any current
            // scroll offset.
            for(int i = 0; i < index; ++i) {
                y += this.getChild(i).getHeight();
            }

            width -= barWidth;
            Widget item;
            int itemHeight = (item = this.getChild(index)).getPreferredHeight(width);
            item.setRect(x, y, width, itemHeight);
            int nextY = y + itemHeight;

            for(int i = index + 1; i < this.getChildCount(); ++i) {
                Widget child;
                // Later children are resized only when the width changed. Otherwise they are just
                // moved and keep their height.
                if (width != (child = this.getChild(i)).getWidth()) {
                    child.setRect(x, nextY, width, child.getPreferredHeight(width));
                } else {
                    child.setPosition(x, nextY);
                }

                nextY += child.getHeight();
            }

            this.updateScrollBar();
        }
    }

    /**
     * Shows the bar only when the content is taller than the pane, and sets the thumb to the
     * scroll offset, the pane height and the full content height.
     */
    private void updateScrollBar() {
        if (this.getChildCount() == 0) {
            this.scrollBar.setVisible(false);
        } else {
            Widget first = this.getChild(0);
            Widget last = this.getChild(this.getChildCount() - 1);
            int offset = -first.getY();
            int contentEnd;
            // For example, first y -40 and last bottom 260 give offset 40 and content 300. With a
            // pane height of 200 the bar shows, with start 40, length 200 and range 300.
            if (offset + (contentEnd = last.getY() + last.getHeight()) > this.getHeight()) {
                this.scrollBar.setVisible(true);
                this.scrollBar.setThumb(-this.getChild(0).getBounds().getY(), this.getHeight(), contentEnd + offset);
            } else {
                this.scrollBar.setVisible(false);
            }
        }
    }

    // Gives the focus listener access to scrolling.
    static int scrollFrom(ScrollPane pane, int delta) {
        return pane.scrollBy(delta);
    }
}
