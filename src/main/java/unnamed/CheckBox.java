/*
 * Implements a toggle widget whose state changes all pass through setChecked. That method unchecks
 * the other members of a shared ListenerList, fires the default event, may run the onClick action
 * through the midlet, and repaints. Key FIRE and pointer event 6 both end in setChecked. Borders
 * and mark images are looked up from the ValueRegistry in setDisplayManager, which the constructor
 * calls once. onPaint then draws either a bordered button or a mark followed by the label.
 */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.landarix.Midlet;

/**
 * Toggle widget drawn as a button (style 1), a check box (style 2) or a radio button (style 3).
 * Checking one member of a group unchecks the others.
 */
public final class CheckBox extends Widget {
   /**
    * Paint style chosen at construction. Kind 0 skips the registry lookups, and for it onPaint
    * draws only the focus frame.
    */
   private int kind;
   private String label;
   private boolean checked;
   /**
    * Shared membership list. setChecked casts every element to CheckBox, so only check boxes may
    * be added to it.
    */
   private ListenerList group;
   private Image checkedImage;
   private Paintable checkedBorder;
   private Image uncheckedImage;
   private Paintable uncheckedBorder;
   private TileSet icon;
   /**
    * The icon is drawn and measured only when icon is set and this index is 0 or more. The field
    * starts at 0.
    */
   private int iconIndex;
   private String onClick;

   public CheckBox() {
      this(null, false, null, 1);
   }

   public CheckBox(String label, boolean checked) {
      this(label, checked, (ListenerList)null, 1);
   }

   public CheckBox(String label, boolean checked, ListenerList group) {
      this(label, checked, group, 1);
   }

   public CheckBox(String label, boolean checked, ListenerList group, int style) {
      this.setEnabled(true);
      this.label = label;
      this.checked = checked;
      this.group = group;
      this.kind = style;
      if(this.group != null) {
         this.group.removeListener(this);
      }

      if(group != null) {
         group.addListener(this);
      }

      // Re-applies the current registry through this class's override, so the border and image
      // fields are filled before the first layout or paint.
      this.setDisplayManager(this.getDisplayManager());
   }

   public final void setDisplayManager(ValueRegistry registry) {
      if(this.kind != 0) {
         // The button kind uses the button borders and both mark kinds use the check borders. A
         // missing entry falls back to Padding.ZERO, so paint and inset calls have an object to
         // use.
         this.checkedBorder = this.kind == 1?registry.getPaintable("BUTTON-DOWN"):registry.getPaintable("BORDER-CHECKED");
         if(this.checkedBorder == null) {
            this.checkedBorder = Padding.ZERO;
         }

         this.uncheckedBorder = this.kind == 1?registry.getPaintable("BUTTON"):registry.getPaintable("BORDER-UNCHECKED");
         if(this.uncheckedBorder == null) {
            this.uncheckedBorder = Padding.ZERO;
         }

         // These may be null. The mark kinds then draw their mark with shapes instead of images.
         this.checkedImage = registry.getImage("CHECKED");
         this.uncheckedImage = registry.getImage("UNCHECKED");
      }

      super.setDisplayManager(registry);
   }

   public final void setCheckedBorder(Paintable border) {
      if(border == null) {
         throw new IllegalArgumentException("null border");
      } else {
         this.checkedBorder = border;
      }
   }

   public final void setUncheckedBorder(Paintable border) {
      if(border == null) {
         throw new IllegalArgumentException("null border");
      } else {
         this.uncheckedBorder = border;
      }
   }

   public final boolean isChecked() {
      return this.checked;
   }

   public final void setChecked(boolean checked) {
      // Only a real change does anything, which also ends the recursion. Unchecking the other
      // members calls setChecked(false) on each, and members already unchecked return at once.
      if(this.checked != checked) {
         this.checked = checked;
         if(this.group != null && checked) {
            Enumeration members = this.group.elements();

            while(members.hasMoreElements()) {
               CheckBox member;
               if(!(member = (CheckBox)members.nextElement()).equals(this)) {
                  member.setChecked(false);
               }
            }
         }

         this.fireDefaultEvent();
         // Inside a group only the check is reported. Selecting a new member therefore runs the
         // action once with ":true", not once more for each member it unchecks. Outside a group
         // both directions are reported.
         if(this.onClick != null && (checked || this.group == null)) {
            Midlet.instance.processAction(this.onClick + ":" + checked);
         }
         this.repaint();
      }
   }

   public final Point getPreferredSize() {
      // Width sums the label, the icon tile, the checked border's side insets and the widget's
      // side insets. For example, text 40, tile 16, border 2+2 and widget 1+1 give 62. Height is
      // the larger of the line height and the tile height, plus the same vertical insets.
      int width = this.label == null?0:this.getStyle().getTextWidth(this.label);
      int height = this.getStyle().getLineHeight();
      if(this.icon != null && this.iconIndex >= 0) {
         width += this.icon.getTileWidth();
         height = Math.max(height, this.icon.getTileHeight());
      }

      if(this.checkedBorder != null) {
         width += this.checkedBorder.getInsets().left + this.checkedBorder.getInsets().right;
         height += this.checkedBorder.getInsets().top + this.checkedBorder.getInsets().bottom;
      }

      width += this.getInsets().left + this.getInsets().right;
      int totalHeight = height + (this.getInsets().top + this.getInsets().bottom);
      return new Point(width, totalHeight);
   }

   /** Action run with ":true"/":false" appended when the box is checked or unchecked. */
   public final void setOnClick(String action) {
      this.onClick = action;
   }

   public final void clearIconIndex(int index) {
      this.iconIndex = 0;
   }

   public final void setIcon(TileSet icon) {
      this.icon = icon;
   }

   protected final void onPaint(Graphics graphics) {
      // A mark kind with no label paints nothing, not even the focus frame. A button without a
      // label still paints its border.
      if(this.label == null && this.kind != 1) {
         return;
      }

      Rectangle bounds = this.getInnerBounds();
      int lineHeight = this.getStyle().getLineHeight();
      int top = bounds.getY();
      graphics.setColor(this.getForeColor());
      if(this.kind == 1) {
         Paintable border;
         (border = this.checked?this.checkedBorder:this.uncheckedBorder).paint(graphics, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
         // The icon, label and focus frame of a button use the area inside the border.
         bounds = border.getInnerBounds(bounds);
         // a checked button is drawn one pixel down and right
         int pressOffset = this.checked?1:0;
         int iconWidth = 0;
         if(this.icon != null && this.iconIndex >= 0) {
            int labelWidth = this.label == null?0:this.getStyle().getTextWidth(this.label);
            // With anchor 3 (HCENTER|VCENTER) the icon and label are centred as one unit. With
            // width 100, label 40 and icon 16, the icon is centred at 30 and the label at 58, so
            // together they span 22 to 78.
            this.icon.paintTile(graphics, this.iconIndex, (this.getWidth() - labelWidth >> 1) + pressOffset, (this.getHeight() >> 1) + pressOffset, 3);
            iconWidth = this.icon.getTileWidth();
         }

         if(this.label != null) {
            graphics.setColor(this.getForeColor());
            this.getStyle().drawTextAnchored(graphics, this.label, (this.getWidth() + iconWidth >> 1) + pressOffset, (this.getHeight() >> 1) + pressOffset, this.isRightToLeft(), 3);
         }
      } else if(this.kind == 3) {
         // The mark takes one line-height square at the left, or at the right edge when
         // right-to-left. The label starts after the mark in left-to-right layout.
         int markX = (this.isRightToLeft()?bounds.getWidth() - lineHeight:0) + bounds.getX();
         graphics.setStrokeStyle(0);
         if(this.checked) {
            if(this.checkedImage == null) {
               // Without images the mark is an outline inset 2 px plus a filled inner shape inset
               // 4 px, both sized from the inner bounds height.
               graphics.drawArc(markX + 2, 2, bounds.getHeight() - 4, bounds.getHeight() - 4, 0, 360);
               graphics.fillArc(markX + 4, 4, bounds.getHeight() - 7, bounds.getHeight() - 7, 0, 360);
            } else {
               graphics.drawImage(this.checkedImage, markX, top, 0);
            }
         } else if(this.uncheckedImage == null) {
            graphics.drawArc(markX + 2, 2, bounds.getHeight() - 4, bounds.getHeight() - 4, 0, 360);
         } else {
            graphics.drawImage(this.uncheckedImage, markX, top, 0);
         }

         this.getStyle().drawText(graphics, this.label, markX + (this.isRightToLeft()?0:lineHeight), top, this.isRightToLeft());
      } else if(this.kind == 2) {
         int markX = (this.isRightToLeft()?bounds.getWidth() - lineHeight:0) + bounds.getX();
         graphics.setStrokeStyle(0);
         if(this.checked) {
            if(this.checkedImage == null) {
               graphics.drawRect(markX + 2, 2, bounds.getHeight() - 4, bounds.getHeight() - 4);
               graphics.fillRect(markX + 4, 4, bounds.getHeight() - 7, bounds.getHeight() - 7);
            } else {
               graphics.drawImage(this.checkedImage, markX, top, 0);
            }
         } else if(this.uncheckedImage == null) {
            graphics.drawRect(markX + 2, 2, bounds.getHeight() - 4, bounds.getHeight() - 4);
         } else {
            graphics.drawImage(this.uncheckedImage, markX, top, 0);
         }

         this.getStyle().drawText(graphics, this.label, markX + (this.isRightToLeft()?0:lineHeight), top, this.isRightToLeft());
      }

      // For a button this frame follows the area inside the border, because bounds was replaced
      // above.
      if(this.hasFocusPath()) {
         graphics.setColor(this.getForeColor());
         graphics.setStrokeStyle(1);
         graphics.drawRect(bounds.getX() + 1, bounds.getY() + 1, bounds.getWidth() - 2, bounds.getHeight() - 2);
      }

   }

   public final void onKey(int eventType, int keyCode, int gameAction, boolean virtual) {
      switch(eventType) {
      case 2:
         switch(gameAction) {
         // FIRE toggles a lone box. In a group it only checks, so a group member can be unchecked
         // only by checking another.
         case Canvas.FIRE:
            if(this.group == null) {
               this.setChecked(!this.checked);
            } else {
               this.setChecked(true);
            }
         default:
            return;
         }
      case 1:
      case 3:
      default:
      }
   }

   public final void onPointer(int eventType, int x, int y, int clickCount) {
      switch(eventType) {
      // Pointer event 4 only takes focus and event 6 changes the state. All other events are
      // ignored.
      case 4:
         if(this.isEnabled()) {
            this.requestFocus();
         }
         break;
      case 5:
      default:
         break;
      case 6:
         if(this.group == null) {
            this.setChecked(!this.checked);
         } else {
            this.setChecked(true);
         }
      }

   }
}
