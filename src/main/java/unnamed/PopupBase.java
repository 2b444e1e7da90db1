/*
 * Base for popup widgets that start hidden and are placed next to an anchor widget in the root
 * widget's coordinates. showRelativeTo links the anchor, re-adds the popup to the root, clamps it
 * to the root's size, then shows and focuses it. Once hidden, onEvent detaches the popup on
 * ACTION_SWAP_OUT and returns focus to the anchor.
 */
package unnamed;

// base class with common logic for generic popup scenario
public abstract class PopupBase extends Widget{
  public PopupBase() {
    setVisible(false);
    setEnabled(true);
  }

  /**
   * When no "POPUP" paintable exists, Padding.ZERO is used; the background is set before the
   * superclass receives the manager.
   */
  public final void setDisplayManager(ValueRegistry displayManager) {
    Paintable background = displayManager.getPaintable("POPUP");
    if (background == null) {
      background = Padding.ZERO;
    }
    setBackground(background);
    super.setDisplayManager(displayManager);
  }

  public void showRelativeTo(Widget widget, int offsetX, int offsetY) {
    widget.getFocusLeaf();

    if (isEnabled()) {
      setLinkedWidget(widget);
    }

    int offX = offsetX;
    int offY = offsetY;

    Widget my_wid = widget;
    // Sums positions up to the root; under a right-to-left parent the x offset is measured from
    // that parent's right edge.
    while (my_wid.getParent() != null) {
      if (my_wid.getParent().isRightToLeft()) {
        offX += my_wid.getParent().getWidth() - my_wid.getX() - my_wid.getWidth();
      } else {
        offX += my_wid.getX();
      }

      offY += my_wid.getY();
      my_wid = my_wid.getParent();
    }

    Widget root = my_wid;

    //bring it to the edge
    root.removeChild(this);
    root.addChild(this);

    int rootWidth = root.getWidth();
    int rootHeight = root.getHeight();
    Point s = getPreferredSize();
    int width = s.getX();
    int height = s.getY();

    // check if this thing fits otherwise shrink
    if (offX + width > rootWidth) {
      if (width > rootWidth) {
        offX = 0;
        width = rootWidth;
      } else {
        offX = Math.max(0, offX - (offX + width - rootWidth));
      }
    }

    // Mirroring happens after clamping, so the offset is measured from the root's right edge.
    if(root.isRightToLeft()) {
      offX  = rootWidth - width - offX;
    }

    // A popup that runs past the bottom is placed above by its own height: offY 300, height 100
    // and root 320 give 200.
    if (offY + height > rootHeight) {
      if (height > rootHeight) {
        offY = 0;
        height = rootHeight;
      } else {
        offY = Math.max(0, offY - height);
      }
    }

    setDirection(widget.getDirection());
    setRect(offX, offY, width, height);

    setVisible(true);

    if(isEnabled()) {
      requestFocus();
    }
  }

  public void onEvent(int event, Object data) {
    // Only a hidden popup that is still attached is detached; focus returns to the linked widget
    // only when the popup is enabled.
    if (event == ACTION_SWAP_OUT &&
        !isVisible() && getParent() != null) {
      repaint();
      getParent().removeChild(this);
      if (isEnabled() && getLinkedWidget() != null) {
        getLinkedWidget().requestFocus();
      }
    }
  }
}
