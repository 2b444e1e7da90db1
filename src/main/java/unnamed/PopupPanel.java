/*
 * Builds and lays out the content of a dialog owned by a DialogPanel. The constructor creates a
 * DragHandler title, a close button, a read-only TextPager, an input field, two buttons and an
 * icon view. It wires the three buttons to one ToggleListener on the dialog panel and adds
 * everything as children. After that, the dialog panel's button flags steer the layout. Bit 1
 * hides the left button, bit 4 shows the right one, and bit 8 or 16 shows the input. onEvent
 * applies these on a size change, and getPreferredHeight reads the same bits.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/** Content widget of a dialog: title, close button, message text, icon and buttons. */
final class PopupPanel extends Widget {
   private IconCarousel iconView;
   private TextLabel title;
   private TextPager textLabel;
   private Button closeButton;
   private Button leftButton;
   private Button rightButton;
   private TextField input;
   private final DialogPanel dialogPanel;

   public PopupPanel(DialogPanel dialogPanel, String titleText, String message, ImageBox icon) {
      this.dialogPanel = dialogPanel;
      this.iconView = new IconCarousel();
      this.title = new DragHandler(this.dialogPanel);
      this.textLabel = new TextPager();
      this.closeButton = new Button("x");
      this.leftButton = new Button(DialogPanel.getOkLabel(this.dialogPanel));
      this.rightButton = new Button(DialogPanel.getCancelLabel(this.dialogPanel));
      this.input = new TextField();
      // The pager starts disabled, and onEvent enables it only when its text can scroll.
      this.textLabel.setEnabled(false);
      this.title.setLabel(titleText);
      this.textLabel.setText(message);
      this.textLabel.setColor(0);
      this.textLabel.disableImage(false);
      this.iconView.setIcon(icon);
      // One listener is shared by the left, close and right buttons.
      ToggleListener listener = new ToggleListener(dialogPanel);
      this.leftButton.addListener(listener);
      this.leftButton.setEnabled(true);
      this.closeButton.addListener(listener);
      this.closeButton.setEnabled(true);
      this.rightButton.addListener(listener);
      this.rightButton.setEnabled(true);
      this.addChild(this.title);
      this.addChild(this.textLabel);
      this.addChild(this.closeButton);
      this.addChild(this.input);
      this.addChild(this.leftButton);
      this.addChild(this.rightButton);
      this.addChild(this.iconView);
      this.setEnabled(true);
      // Applies the registry through this class's override, so the title colour and background are
      // set.
      this.setDisplayManager(this.getDisplayManager());
   }

   public final void setDisplayManager(ValueRegistry registry) {
      // The lookups run only once title exists; otherwise only the superclass part runs.
      if(this.title != null) {
         Integer titleValue = registry.getInteger("POPUP-TITLE");
         // Missing entries fall back to colour 0 and to Padding.ZERO.
         this.title.setColor(titleValue == null?0:titleValue.intValue());
         Paintable background = registry.getPaintable("POPUP");
         this.setBackground(background == null?Padding.ZERO:background);
      }

      super.setDisplayManager(registry);
   }

   public final void onKey(int eventType, int keyCode, int gameAction, boolean virtual) {
      Widget focused = this.getFocusedChild();
      switch(eventType) {
      case 1:
      case 3:
         switch(gameAction) {
         case Canvas.UP:
         case Canvas.LEFT:
            // A focused child that consumes the key keeps it; otherwise focus moves backwards.
            if(focused != null && focused.consumesKey(keyCode, gameAction)) {
               return;
            }

            System.out.println(this.previousFocusable());
            return;
         case Canvas.RIGHT:
         case Canvas.DOWN:
            // RIGHT and DOWN leave the inner switch for the shared code below. That code moves
            // focus forward unless the focused child takes the key.
            break;
         case Canvas.FIRE:
            // FIRE while the message text has focus presses the left button, but only if that
            // button is visible.
            if(DialogPanel.getPopup(this.dialogPanel).textLabel.hasFocusPath() && DialogPanel.getPopup(this.dialogPanel).leftButton.isVisible()) {
               DialogPanel.getPopup(this.dialogPanel).leftButton.fireDefaultEvent();
            }

            return;
         default:
            return;
         }

         if(focused != null && focused.consumesKey(keyCode, gameAction)) {
            break;
         }

         this.nextFocusable();
         return;
      default:
         break;
      }
   }

   public final void onEvent(int eventType, Object argument) {
      switch(eventType) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      default:
         break;
      case SIZE_CHANGED:
         Rectangle bounds = this.getInnerBounds();
         int x = bounds.getX();
         int y = bounds.getY();
         int width = bounds.getWidth();
         int height = bounds.getHeight();
         int lineHeight = this.getStyle().getLineHeight();
         // The close button is a line-height square at the top right, and the title fills the rest
         // of that row.
         this.closeButton.setRect(x + width - lineHeight, y, lineHeight, lineHeight);
         this.title.setRect(x, y, width - lineHeight, lineHeight);
         // Both buttons get one size, the larger width and height of the preferred sizes of the
         // buttons that are shown. For example, ok 60x20 and cancel 80x24 both become 80x24. If
         // neither is shown, the size stays 0x0.
         Point buttonSize = (1 & DialogPanel.getButtonFlags(this.dialogPanel)) > 0?new Point(0, 0):this.leftButton.getPreferredSize();
         Point rightSize = (4 & DialogPanel.getButtonFlags(this.dialogPanel)) == 0?new Point(0, 0):this.rightButton.getPreferredSize();
         if(buttonSize.getY() > 0 || rightSize.getY() > 0) {
            buttonSize = new Point(Math.max(buttonSize.getX(), rightSize.getX()), Math.max(buttonSize.getY(), rightSize.getY()));
         }

         this.leftButton.setSize(buttonSize);
         this.rightButton.setSize(buttonSize);
         // With bit 4 set, the two buttons sit side by side and meet at the centre. Otherwise only
         // the left button is placed, centred.
         if((4 & DialogPanel.getButtonFlags(this.dialogPanel)) > 0) {
            this.leftButton.setPosition(width / 2 - buttonSize.getX(), height - buttonSize.getY());
            this.rightButton.setPosition(width / 2, height - buttonSize.getY());
         } else {
            this.leftButton.setPosition(width - buttonSize.getX() >> 1, height - buttonSize.getY());
         }

         this.leftButton.setVisible((DialogPanel.getButtonFlags(this.dialogPanel) & 1) == 0);
         this.rightButton.setVisible((DialogPanel.getButtonFlags(this.dialogPanel) & 4) > 0);
         Point iconSize = this.iconView.getIcon() == null?new Point(0, 0):this.iconView.getPreferredSize();
         // The text spans from under the title down to the button row, leaving the icon's width
         // free on the right.
         this.textLabel.setRect(x, y + this.title.getHeight(), width - iconSize.getX(), height - buttonSize.getY() - this.title.getHeight());
         // Enabled only when scrollable, so text that fits is not made active.
         this.textLabel.setEnabled(this.textLabel.isScrollable());
         if((DialogPanel.getButtonFlags(this.dialogPanel) & 24) > 0) {
            Point inputSize = this.input.getPreferredSize();
            this.input.setRect(x, y + height - buttonSize.getY() - inputSize.getY(), this.textLabel.getWidth(), inputSize.getY());
         }

         if(this.iconView.getIcon() != null) {
            // The icon sits right of the text, centred vertically against it, at the image's own
            // size.
            this.iconView.setRect(x + this.textLabel.getWidth(), this.textLabel.getY() + (this.textLabel.getHeight() - this.iconView.getHeight()) / 2, this.iconView.getIcon().getWidth(), this.iconView.getIcon().getHeight());
         }

         this.iconView.setVisible(this.iconView.getIcon() != null);
         this.input.setVisible((DialogPanel.getButtonFlags(this.dialogPanel) & 24) > 0);
      }

   }

   public final int getPreferredHeight(int width) {
      if(this.iconView.getIcon() != null) {
         width -= this.iconView.getIcon().getWidth();
      }

      int insetHeight;
      int headerHeight = (insetHeight = this.getBackground().getInsets().top + this.getBackground().getInsets().bottom) + this.getStyle().getLineHeight();
      int contentHeight = this.textLabel.getPreferredHeight(width);
      if((DialogPanel.getButtonFlags(this.dialogPanel) & 24) > 0) {
         contentHeight += this.input.getPreferredSize().getY();
      }

      int result = headerHeight + Math.max(contentHeight, this.iconView.getIcon() == null?0:this.iconView.getIcon().getHeight());
      if((DialogPanel.getButtonFlags(this.dialogPanel) & 1) == 0) {
         result += this.leftButton.getPreferredHeight(width);
      }

      return result;
   }

   /**
    * These static accessors expose the children to other classes in the package.
    */
   static TextField getInput(PopupPanel panel) {
      return panel.input;
   }

   static Button getOkButton(PopupPanel panel) {
      return panel.leftButton;
   }

   static TextLabel getTitleLabel(PopupPanel panel) {
      return panel.title;
   }

   static TextPager getTextLabel(PopupPanel panel) {
      return panel.textLabel;
   }

   static IconCarousel getIconView(PopupPanel panel) {
      return panel.iconView;
   }

   static Button getCancelButton(PopupPanel panel) {
      return panel.rightButton;
   }
}
