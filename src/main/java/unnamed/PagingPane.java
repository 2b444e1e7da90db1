package unnamed;

/**
 * Lays out its children side by side horizontally, each one the size of
 * the pane. Shifting the children is driven by a periodic runner.
 */
public final class PagingPane extends Widget {
    private int focusIndex;

    private PeriodicRunner slider;

    private boolean frozen = false;

    public PagingPane() {
        // ScrollTask runs on this runner and drives the slide.
        slider = new PeriodicRunner(new ScrollTask(this), 100);
    }

    /*
     * Starts the periodic runner unless frozen.
     */
    private void slideUnlessFrozen() {
        // While frozen, children are still placed; only the slide waits for thaw.
        if (!frozen) {
            slider.setRunning(true);
        }
    }

    /**
     * Holds the changes until thaw is called.
     */
    public final void freeze() {
        frozen = true;
    }

    /**
     * Continues to add buffered changes.
     */
    public final void thaw() {
        frozen = false;
        slideUnlessFrozen();
    }

    /**
     * Ignores the given background and always uses an empty padding.
     */
    public final void setBackground(Paintable background) {
        super.setBackground(Padding.ZERO);
    } // setBackground

    public final void onEvent(int evt, Object data) {
        switch (evt) {
        case Widget.SIZE_CHANGED: {
            Widget obs;
            Widget before = null;
            // Working back from the last child, each earlier child is placed one width left of the
            // next, and the last keeps its x. For example, with width 240 and the last at 0, the
            // earlier ones go to -240 and -480.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                obs = getChild(i);
                obs.setRect(before == null ? obs.getX() : before.getX() - getWidth(), obs.getY(), getWidth(), getHeight());
                before = obs;
            }
        } break;

        case ACTION_CHILD_ADDED: {
            Widget added = (Widget) data;
            int index = indexOfChild(added);

            suspend();
            // An appended page goes one width right of the old last child, for example 240 when
            // that child is at 0, ready to slide in. Only an enabled page takes the focus.
            if (index == getChildCount() - 1) {
                int lastX;
                if (getChildCount() > 1) {
                    Widget c1 = getChild(getChildCount() - 2);
                    lastX = c1.getX();
                } else {
                    lastX = 0;
                }
                int dst = lastX + getWidth();
                added.setPositionAndSize(new TextCaret(dst, 0), getSize());

                // assigns focus for normal controls:
                if (added.isEnabled()) {
                    added.requestFocus();
                }

            } else {
                // An inserted page sits one width left of the child after it. Every earlier child
                // shifts one width further left to make room.
                Widget next = getChild(index + 1);
                added.setPositionAndSize(new TextCaret(next.getX() - getWidth(), 0), getSize());

                // shift existing ahead
                for (int i = 0; i < index; i++) {
                    Widget obs = getChild(i);
                    obs.setPosition(obs.getX() - getWidth(), obs.getY());
                }
            }

            resume();
            slideUnlessFrozen();
        } break;
        
        case ACTION_CHILD_REMOVED: {
            // focusIndex never drops below 0.
            if (focusIndex > 0) {
            	focusIndex--;
            }

            Widget obs;
            int xoffs = 0;
            // Children are placed again from the last one at 0 going left, so the new last page
            // shows without a slide.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                obs = getChild(i);
                obs.setPosition(xoffs, 0);
                xoffs -= getWidth();
            }

            Widget focusable;
            if ((focusable = getLastChild()) != null && focusable.isEnabled()) {
                focusable.requestFocus();
            }
        } break;

        default:

            break;
        } // switch

    } // onEvent

    /**
     * Slides back one page more: advances the focus index, clamped to the last child.
     */
    public final void goBack(int dir) {
		// Clamped to childCount - 1, so with no children it becomes -1.
		focusIndex++;
		focusIndex = Math.min(focusIndex, getChildCount() - 1);
		slideUnlessFrozen();
    } // goBack    

    static int getFocusIndex(PagingPane pane) {
        return pane.focusIndex;
    }
    
	static void shiftChildren(PagingPane pane, int xd, int yd) {
        pane.suspend();
        // The children are copied first because removing one during the loop would shift the
        // indices.
        Widget[] children = new Widget[pane.getChildCount()];
        for (int i = 0; i < children.length; i++)
            children[i] = pane.getChild(i);
        for (int i = 0; i < children.length; i++) {
            Widget child = children[i];
            // only the horizontal offset is applied
            child.setPosition(new TextCaret(child.getX() + xd, child.getY()));
            // A child is visible only while some part of it overlaps the pane horizontally.
            child.setVisible(child.getX() < pane.getWidth() && child.getX() > -child.getWidth());
            // Only while sliding right is a child pushed fully past the right edge removed.
            if (xd > 0 && child.getX() >= pane.getWidth()) {
            	pane.removeChild(child);
            }
        }
        pane.resume();
        
	}

	static PeriodicRunner getSlider(PagingPane pane) {
		return pane.slider;
	} // getSlider
} // PagingPane
