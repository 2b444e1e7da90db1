/*
 * A single-line text widget that is disabled by default and aligned by an alignment code (2
 * centres, 8 right-aligns, 4 is the default). When marquee is enabled and the text is wider than
 * the inner bounds, setLabel starts an AnimationTask thread that advances marqueeOffset through
 * the static helpers. A size change re-runs setLabel so the marquee starts or stops to fit the new
 * width. Once enabled and on the focus path, a pointer type 6 or FIRE on a key of type 2 fires the
 * default event.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class TextLabel extends Widget {
   private String text;
   private int alignment;
   private boolean marqueeEnabled;
   private boolean marquee;
   private int marqueeOffset;
   private int textWidth;

   public TextLabel() {
      this("", 4);
   }

   public TextLabel(String text) {
      this(text, 4);
   }

   /**
    * The second argument is ignored; alignment starts at 4 and marquee checking is on.
    */
   private TextLabel(String text, int unused) {
      this.marqueeEnabled = true;
      this.setEnabled(false);
      this.text = text;
      this.alignment = 4;
   }

   public final String getLabel() {
      return this.text;
   }

   public final void setLabel(String text) {
      if(text == null) {
         throw new IllegalArgumentException("null");
      } else {
         this.text = text;
         // The scroll start is reset to half the widget width each time the text changes, whether
         // or not a marquee runs.
         this.marqueeOffset = this.getWidth() / 2;
         if(this.marquee || this.marqueeEnabled) {
            this.textWidth = this.getStyle().getTextWidth(this.text);
            if(this.marqueeEnabled && this.getWidth() > 0) {
               // text wider than the label scrolls on its own thread
               if(this.textWidth > this.getInnerBounds().getWidth()) {
                  // The marquee flag stops a second animation thread from starting while one is
                  // already running; only a later call with narrower text clears it.
                  if(!this.marquee) {
                     this.marquee = true;
                     this.textWidth = this.getStyle().getTextWidth(this.text);
                     this.marqueeOffset = this.getWidth() / 2;
                     (new Thread(new AnimationTask(this, 5, 80))).start();
                  }
               } else {
                  this.marquee = false;
               }
            }
         }

         this.repaint();
         this.notifyStateChanged("Text");
      }
   }

   public final void setColor(int color) {
      this.setForeColor(color);
      this.repaint();
   }

   // a new size may start or stop the marquee
   public void onEvent(int type, Object data) {
      if(type == SIZE_CHANGED && this.text != null) {
         this.setLabel(this.text);
      }
   }

   public final void centerAlign(int unused) {
      this.alignment = 2;
   }

   public final Point getPreferredSize() {
      EdgeInsets insets = this.getInsets();
      return new Point((this.text == null?0:this.getStyle().getTextWidth(this.text)) + insets.right + insets.left, this.getStyle().getLineHeight() + insets.top + insets.bottom);
   }

   public final int getPreferredHeight(int width) {
      return this.getStyle().getLineHeight() + this.getBackground().getInsets().top + this.getBackground().getInsets().bottom;
   }

   protected final void onPaint(Graphics graphics) {
      Rectangle bounds = this.getInnerBounds();
      graphics.setColor(this.getForeColor());
      int indent = 0;
      if(this.text != null) {
         int offset = 0;
         // Centring offsets by half the spare inner width, e.g. inner width 100 and text width 60
         // give 20. Offsets below zero are clamped to 0 so text wider than the label starts at the
         // left edge.
         if(this.alignment == 2) {
            offset = (bounds.getWidth() - this.getStyle().getTextWidth(this.text)) / 2;
         } else if(this.alignment == 8) {
            offset = this.getWidth() - this.getStyle().getTextWidth(this.text);
         }

         int x = Math.max(offset, 0);
         if(this.marquee) {
            x += this.marqueeOffset;
         }

         graphics.setColor(this.getForeColor());
         if(this.isRightToLeft()) {
            // In right-to-left mode the computed x is measured from the right edge of the inner
            // bounds instead of from the left.
            this.getStyle().drawText(graphics, this.text, bounds.getWidth() - (bounds.getX() + indent) - x, bounds.getY(), true);
            return;
         }

         this.getStyle().drawText(graphics, this.text, bounds.getX() + indent + x, bounds.getY(), false);
      }

   }

   public void onPointer(int type, int x, int y, int unused) {
      if(this.isEnabled() && this.hasFocusPath()) {
         switch(type) {
         case 6:
            this.fireDefaultEvent();
            break;
         default:
            break;
         }
      }

   }

   public final void onKey(int type, int keyCode, int gameAction, boolean virtual) {
      if(this.isEnabled() && this.hasFocusPath()) {
         if(type == 2) {
            switch(gameAction) {
            case Canvas.FIRE:
               this.fireDefaultEvent();
               break;
            default:
               break;
            }
         }
      }

   }

   /**
    * Package accessors for the marquee state, used by code outside this class to read and move the
    * scroll offset.
    */
   static boolean isMarquee(TextLabel label) {
      return label.marquee;
   }

   static int getMarqueeOffset(TextLabel label) {
      return label.marqueeOffset;
   }

   static int getTextWidth(TextLabel label) {
      return label.textWidth;
   }

   static int addMarqueeOffset(TextLabel label, int amount) {
      label.marqueeOffset += amount;
      return label.marqueeOffset;
   }

   static int setMarqueeOffset(TextLabel label, int offset) {
      label.marqueeOffset = offset;
      return offset;
   }
}
