package unnamed;

/** Content widget of a dialog: title, close button, message text, icon and buttons. */
final class PopupPanel extends Widget {
   private IconCarousel iconView;
   private TextLabel title;
   private TextPager textField;
   private Button label;
   private Button leftButton;
   private Button rightButton;
   private TextField separator;
   private final DialogPanel dialogPanel;

   public PopupPanel(DialogPanel dialogPanel, String titleText, String message, ImageBox icon) {
      this.dialogPanel = dialogPanel;
      this.iconView = new IconCarousel();
      this.title = new DragHandler(this.dialogPanel);
      this.textField = new TextPager();
      this.label = new Button("x");
      this.leftButton = new Button(DialogPanel.getOkLabel(this.dialogPanel));
      this.rightButton = new Button(DialogPanel.getCancelLabel(this.dialogPanel));
      this.separator = new TextField();
      this.textField.setEnabled(false);
      this.title.setLabel(titleText);
      this.textField.setText(message);
      this.textField.setColor(0);
      this.textField.disableImage(false);
      this.iconView.setIcon(icon);
      ToggleListener listener = new ToggleListener(dialogPanel);
      this.leftButton.addListener(listener);
      this.leftButton.setEnabled(true);
      this.label.addListener(listener);
      this.label.setEnabled(true);
      this.rightButton.addListener(listener);
      this.rightButton.setEnabled(true);
      this.addChild((Widget)this.title);
      this.addChild((Widget)this.textField);
      this.addChild((Widget)this.label);
      this.addChild((Widget)this.separator);
      this.addChild((Widget)this.leftButton);
      this.addChild((Widget)this.rightButton);
      this.addChild((Widget)this.iconView);
      this.setEnabled(true);
      this.setDisplayManager(this.getDisplayManager());
   }

   public final void setDisplayManager(ValueRegistry registry) {
      if(this.title != null) {
         Integer titleValue = registry.getInteger("POPUP-TITLE");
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
         case 1:
         case 2:
            if(focused != null && focused.consumesKey(keyCode, gameAction)) {
               return;
            }

            System.out.println(this.previousFocusable());
            return;
         case 5:
         case 6:
            break;
         case 8:
            if(DialogPanel.getPopup(this.dialogPanel).textField.hasFocusPath() && DialogPanel.getPopup(this.dialogPanel).leftButton.isVisible()) {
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
      case 8:
         Rectangle bounds = this.getInnerBounds();
         int x = bounds.getX();
         int y = bounds.getY();
         int width = bounds.getWidth();
         int height = bounds.getHeight();
         int lineHeight = this.getStyle().getLineHeight();
         this.label.setRect(x + width - lineHeight, y, lineHeight, lineHeight);
         this.title.setRect(x, y, width - lineHeight, lineHeight);
         Point buttonSize = (1 & DialogPanel.getButtonFlags(this.dialogPanel)) > 0?new Point(0, 0):this.leftButton.getPreferredSize();
         Point rightSize = (4 & DialogPanel.getButtonFlags(this.dialogPanel)) == 0?new Point(0, 0):this.rightButton.getPreferredSize();
         if(buttonSize.getY() > 0 || rightSize.getY() > 0) {
            buttonSize = new Point(Math.max(buttonSize.getX(), rightSize.getX()), Math.max(buttonSize.getY(), rightSize.getY()));
         }

         this.leftButton.setSize(buttonSize);
         this.rightButton.setSize(buttonSize);
         if((4 & DialogPanel.getButtonFlags(this.dialogPanel)) > 0) {
            this.leftButton.setPosition(width / 2 - buttonSize.getX(), height - buttonSize.getY());
            this.rightButton.setPosition(width / 2, height - buttonSize.getY());
         } else {
            this.leftButton.setPosition(width - buttonSize.getX() >> 1, height - buttonSize.getY());
         }

         this.leftButton.setVisible((DialogPanel.getButtonFlags(this.dialogPanel) & 1) == 0);
         this.rightButton.setVisible((DialogPanel.getButtonFlags(this.dialogPanel) & 4) > 0);
         Point iconSize = this.iconView.getIcon() == null?new Point(0, 0):this.iconView.getPreferredSize();
         this.textField.setRect(x, y + this.title.getHeight(), width - iconSize.getX(), height - buttonSize.getY() - this.title.getHeight());
         this.textField.setEnabled(this.textField.isScrollable());
         if((DialogPanel.getButtonFlags(this.dialogPanel) & 24) > 0) {
            Point separatorSize = this.separator.getPreferredSize();
            this.separator.setRect(x, y + height - buttonSize.getY() - separatorSize.getY(), this.textField.getWidth(), separatorSize.getY());
         }

         if(this.iconView.getIcon() != null) {
            this.iconView.setRect(x + this.textField.getWidth(), this.textField.getY() + (this.textField.getHeight() - this.iconView.getHeight()) / 2, this.iconView.getIcon().getWidth(), this.iconView.getIcon().getHeight());
         }

         this.iconView.setVisible(this.iconView.getIcon() != null);
         this.separator.setVisible((DialogPanel.getButtonFlags(this.dialogPanel) & 24) > 0);
      }

   }

   public final int getPreferredHeight(int width) {
      if(this.iconView.getIcon() != null) {
         width -= this.iconView.getIcon().getWidth();
      }

      int insetHeight;
      int headerHeight = (insetHeight = this.getBackground().getInsets().top + this.getBackground().getInsets().bottom) + this.getStyle().getLineHeight();
      int contentHeight = this.textField.getPreferredHeight(width);
      if((DialogPanel.getButtonFlags(this.dialogPanel) & 24) > 0) {
         contentHeight += this.separator.getPreferredSize().getY();
      }

      int result = headerHeight + Math.max(contentHeight, this.iconView.getIcon() == null?0:this.iconView.getIcon().getHeight());
      if((DialogPanel.getButtonFlags(this.dialogPanel) & 1) == 0) {
         result += this.leftButton.getPreferredHeight(width);
      }

      return result;
   }

   static TextField getSeparator(PopupPanel panel) {
      return panel.separator;
   }

   static Button getLeftButton(PopupPanel panel) {
      return panel.leftButton;
   }

   static TextLabel getTitle(PopupPanel panel) {
      return panel.title;
   }

   static TextPager getTextField(PopupPanel panel) {
      return panel.textField;
   }

   static IconCarousel getIconView(PopupPanel panel) {
      return panel.iconView;
   }

   static Button getRightButton(PopupPanel panel) {
      return panel.rightButton;
   }
}
