/*
 * Shows long text wrapped to the widget width, split into pages of linesPerPage lines (30 unless
 * paging is disabled) and, by default, rendered into an offscreen image. Lines, pages, buttons and
 * the page label are rebuilt only when onEvent receives SIZE_CHANGED, so that must happen before
 * scrolling or painting has anything to show. Keys and vertical drags scroll within the current
 * page, and arrow keys, swipes and the next/previous buttons change page with wrap-around. Scroll,
 * drag and image state is shared with package helpers through the static accessors at the end, and
 * a PeriodicRunner is started whenever the page or scroll position changes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextPager extends Widget {
   private String text;
   private String[] lines;
   private String[] pageLines;
   private Image pageImage;
   private ScrollBar scroller;
   private int scrollOffset;
   private Button nextButton;
   private Button prevButton;
   private TextLabel pageLabel;
   private int pageCount;
   private int pageIndex;
   private boolean reverseDirection;
   private PeriodicRunner repainter;
   private int linesPerPage;
   private int lastTouchX;
   private int lastTouchY;
   private Vector pageImages;
   private int dragOffset;
   private boolean useImage;
   private int innerOffset;
   private String highlight;

   public TextPager() {
      this("");
   }

   /**
    * pageIndex starts at -1 so the first loadPage clamps it to page 0; the repainter is created
    * stopped with a PageSlider task and a period of 100.
    */
   public TextPager(String text) {
      this.useImage = true;
      this.pageImage = null;
      this.scroller = new ScrollBar(1);
      this.scrollOffset = 0;
      this.pageCount = 0;
      this.pageIndex = -1;
      this.linesPerPage = 30;
      this.highlight = null;
      this.pageImages = new Vector();
      this.setEnabled(true);
      this.addChild(this.scroller);
      this.setText(text);
      this.repainter = new PeriodicRunner(new PageSlider(this), 100);
   }

   public final void setDisplayManager(ValueRegistry registry) {
      super.setDisplayManager(registry);
   }

   public final void scrollToChar(int charIndex) {
      if(this.lines != null) {
         for(int lineIndex = 0; lineIndex < this.lines.length; ++lineIndex) {
            if((charIndex -= this.lines[lineIndex].length()) < 0) {
               int line = lineIndex;
               if(this.pageCount > 1) {
                  int page = line / this.linesPerPage;
                  line %= this.linesPerPage;
                  this.loadPage(page);
               }

               // The line is clamped to the current page's line count before being turned into a
               // pixel offset of line times line height.
               this.setScrollOffset(Math.min(Math.max(line, 0), this.pageLines.length) * this.getStyle().getLineHeight());
               return;
            }
         }
      }

   }

   private void loadPage(int page) {
      // With one page there is nothing to slice: pageLines already holds every line and only the
      // index is reset.
      if(this.pageCount < 2) {
         this.pageIndex = 0;
         return;
      }

      int index = Math.min(Math.max(page, 0), this.pageCount - 1);
      // The last page may be short, e.g. 65 lines with 30 per page give page 2 only min(30, 65 -
      // 60) = 5 lines.
      this.pageLines = new String[Math.min(this.linesPerPage, this.lines.length - index * this.linesPerPage)];
      System.arraycopy(this.lines, index * this.linesPerPage, this.pageLines, 0, this.pageLines.length);
      this.pageIndex = index;
      Rectangle bounds = this.getInnerBounds();
      int width = bounds.getWidth();
      int height = bounds.getHeight();
      int lineHeight = this.getStyle().getLineHeight();
      // The image leaves room for the scroll bar on the side and, with several pages, one line of
      // height for the button and label row.
      this.pageImage = Image.createImage(width - this.scroller.getPreferredSize().getX(), height - (this.pageCount > 1?lineHeight:0));
      this.scrollOffset = 0;
      this.innerOffset = 0;
      this.renderPage();
      // With two images held, the new page replaces the second slot; during a drag it replaces the
      // first; otherwise it is appended. onPaint shows the first slot when there are several
      // pages.
      if(this.pageImages.size() > 1) {
         this.pageImages.setElementAt(this.pageImage, 1);
      } else if(this.dragOffset != 0) {
         this.pageImages.setElementAt(this.pageImage, 0);
      } else {
         this.pageImages.addElement(this.pageImage);
      }

      this.updatePageLabel();
      this.updateScrollBar();
      this.repainter.setRunning(true);
   }

   public final String getVisibleText() {
      StringBuffer buffer = new StringBuffer();

      for(int i = 0; i < this.pageLines.length; ++i) {
         if(this.getStyle().getLineHeight() * (i + 1) > this.scrollOffset + this.innerOffset) {
            if(this.getStyle().getLineHeight() * i - this.scrollOffset - this.innerOffset >= this.getInnerBounds().getHeight() - (this.pageCount > 1?this.pageLabel.getHeight():0)) {
               break;
            }

            buffer.append(this.pageLines[i]);
         }
      }

      return buffer.toString();
   }

   /**
    * Despite the name, only the current page's lines are joined, not the whole text.
    */
   public final String getAllText() {
      StringBuffer buffer = new StringBuffer();

      for(int i = 0; i < this.pageLines.length; ++i) {
         buffer.append(this.pageLines[i]);
      }

      return buffer.toString();
   }

   public final String getText() {
      return this.text;
   }

   public final void setText(String text) {
      if(text == null) {
         throw new IllegalArgumentException("null text");
      } else {
         // Only the text is stored here; the wrapped lines and pages stay as they were until the
         // next SIZE_CHANGED event.
         this.text = text;
         this.notifyStateChanged("Text");
         this.invalidate();
      }
   }

   public final boolean isScrollable() {
      return this.scroller.isVisible();
   }

   public final void setHighlight(String highlight) {
      this.highlight = highlight;
      this.notifyStateChanged("HighLight");
      this.repaint();
   }

   public final Point getPreferredSize() {
      // Asks for one line plus insets in height and three times that height in width.
      int height = this.getInsets().top + this.getInsets().bottom + this.getStyle().getLineHeight();
      return new Point(height * 3, height);
   }

   public final void onPaint(Graphics graphics) {
      Rectangle bounds = this.getInnerBounds();
      int x = bounds.getX();
      int y = bounds.getY() + (this.pageCount > 1?this.pageLabel.getHeight():0);
      if(this.useImage) {
         // Anchor 20 is Graphics.TOP | Graphics.LEFT. In right-to-left mode the image starts after
         // the scroll bar on the left, and dragOffset shifts it sideways while a page slides.
         int imageX = x + ((this.isRightToLeft()?this.scroller.getWidth():0) + this.dragOffset);
         if(this.pageCount > 1) {
            graphics.drawImage((Image)this.pageImages.elementAt(0), imageX, y, 20);
            return;
         }

         graphics.drawImage(this.pageImage, imageX, y, 20);
         return;
      }

      if(this.pageLines != null) {
         int lineX = x + (this.isRightToLeft()?bounds.getWidth():0);

         // Without an image, lines are drawn directly from the first one at the scroll offset
         // until the widget's height is reached.
         for(int i = this.scrollOffset / this.getStyle().getLineHeight(); i < this.pageLines.length && y < this.getHeight(); i++) {
            this.getStyle().drawLines(graphics, this.pageLines[i], null, bounds.getWidth() - this.scroller.getWidth(), lineX, y, true, 20, this.isRightToLeft());
            y += this.getStyle().getLineHeight();
         }
      }

   }

   private void renderPage() {
      Graphics graphics = this.pageImage.getGraphics();
      int width = this.pageImage.getWidth();
      int height = this.pageImage.getHeight();
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      // Drawing is clipped to the page image, and the image's previous clip is restored afterwards
      // so later drawing into it is not limited.
      graphics.translate(0, 0);
      graphics.clipRect(0, 0, width, height);
      this.renderLines(graphics, width, height, 0);
      graphics.translate(0, 0);
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      this.repaint();
   }

   private void renderLines(Graphics graphics, int width, int height, int extraOffset) {
      // The background is only filled when the back color has nonzero bits above the low 24, i.e.
      // a nonzero alpha byte.
      if((this.getBackColor() & ~0xffffff) != 0) {
         graphics.setColor(this.getBackColor());
         graphics.fillRect(0, 0, width, height);
      }

      if(this.pageLines == null) {
         return;
      }

      int color = graphics.getColor();
      int offset = this.scrollOffset + this.innerOffset + extraOffset;
      int lineHeight = this.getStyle().getLineHeight();
      int firstLine = offset / lineHeight;
      int top = firstLine * lineHeight - offset;
      int count = Math.min(height / this.getStyle().getLineHeight() + 2, this.pageLines.length - firstLine);
      graphics.setColor(this.getForeColor());

      for(int i = 0; i < count; ++i) {
         String line = this.pageLines[firstLine + i];
         TextRun[] runs = null;
         // mark every occurrence of the highlighted text in green
         if(this.highlight != null && this.highlight.length() > 0) {
            int index = -1;

            // Searching again from index + 1 also finds overlapping occurrences. Each covered
            // character gets its own green run, and characters left null keep the default color.
            while((index = line.indexOf(this.highlight, index + 1)) >= 0) {
               if(runs == null) {
                  runs = new TextRun[line.length()];
               }

               int length = this.highlight.length();

               for(int j = 0; j < length; ++j) {
                  TextRun run = new TextRun();
                  run.color = 0xFF00FF00;
                  runs[index + j] = run;
               }
            }
         }

         // In right-to-left mode lines are drawn from the right edge of the image.
         this.getStyle().drawLines(graphics, line, runs, width, this.isRightToLeft()?width:0, top + lineHeight * i, true, 0, this.isRightToLeft());
      }

      graphics.setColor(color);
   }

   public final void onEvent(int type, Object data) {
      if(type == SIZE_CHANGED) {
         // Layout is skipped while either dimension is zero or less, leaving the previous lines
         // and pages in place.
         if(this.getWidth() <= 0 || this.getHeight() <= 0) {
            return;
         }

         Rectangle bounds = this.getInnerBounds();
         int x = bounds.getX();
         int y = bounds.getY();
         int width = bounds.getWidth();
         int height = bounds.getHeight();
         int lineHeight = this.getStyle().getLineHeight();
         int scrollerWidth = this.scroller.getPreferredSize().getX();
         this.dragOffset = 0;
         this.innerOffset = 0;
         this.lines = this.getStyle().wrapText(this.text, width - scrollerWidth, this.isRightToLeft(), null, true, false);
         // A newline is appended to the last wrapped line so the joined page text ends with one.
         this.lines[this.lines.length - 1] = new StringBuffer().append(this.lines[this.lines.length - 1]).append("\n").toString();
         if(this.linesPerPage > 0) {
            // The page count rounds up, e.g. 65 lines at 30 per page give 2 full pages plus 1
            // partial page, so 3. A linesPerPage of -1, set by disablePaging, gives a single page.
            this.pageCount = this.lines.length / this.linesPerPage;
            if(this.lines.length % this.linesPerPage != 0) {
               ++this.pageCount;
            }
         } else {
            this.pageCount = 1;
         }

         int labelHeight = this.pageCount > 1?lineHeight:0;
         if(this.pageCount > 1) {
            // Buttons and label are created once, when paging first appears; later resizes only
            // swap the arrow labels to the current direction, and going back to one page removes
            // all three.
            if(this.pageLabel == null) {
               this.nextButton = new Button(this.isRightToLeft()?"<":">");
               this.nextButton.setActionCommand("next");
               this.nextButton.addListener(new MenuCommandListener(this));
               this.addChild(this.nextButton);
               this.prevButton = new Button(this.isRightToLeft()?">":"<");
               this.prevButton.setActionCommand("previous");
               this.prevButton.addListener(new MenuCommandListener(this));
               this.addChild(this.prevButton);
               this.pageLabel = new TextLabel("");
               this.pageLabel.setDirection(0);
               this.pageLabel.centerAlign(2);
               this.addChild(this.pageLabel);
            } else {
               this.nextButton.setLabel(this.isRightToLeft()?"<":">");
               this.prevButton.setLabel(this.isRightToLeft()?">":"<");
            }
         } else if(this.pageLabel != null) {
            this.removeChild(this.nextButton);
            this.nextButton = null;
            this.removeChild(this.prevButton);
            this.prevButton = null;
            this.removeChild(this.pageLabel);
            this.pageLabel = null;
         }

         if(this.pageCount > 1) {
            this.prevButton.setRect(x, y, lineHeight, lineHeight);
            this.nextButton.setRect(x + width - lineHeight, y, lineHeight, lineHeight);
            this.pageLabel.setRect(x + lineHeight, y, width - lineHeight * 2, lineHeight);
         }

         // Old page images are dropped because they were sized for the old bounds; loadPage
         // rebuilds the current page, clamping -1 or an out-of-range index.
         this.pageLines = null;
         this.pageImages.removeAllElements();
         this.pageImage = null;
         if(this.pageCount > 1) {
            this.loadPage(this.pageIndex);
         } else {
            this.pageLines = this.lines;
            if(this.useImage) {
               this.pageImage = Image.createImage(width - scrollerWidth, height - labelHeight);
               this.renderPage();
            } else {
               this.pageImage = null;
            }
         }

         this.scroller.setRect(x + width - scrollerWidth, y + labelHeight, scrollerWidth, height - labelHeight);
         int totalHeight = this.pageLines.length * lineHeight;
         // A kept offset is clamped so the last line still reaches the bottom, and reset to 0 when
         // everything fits.
         this.scrollOffset = totalHeight > height?Math.min(this.scrollOffset, totalHeight - height):0;
         this.updateScrollBar();
         this.updatePageLabel();
      }

   }

   public final void onKey(int type, int keyCode, int gameAction, boolean virtual) {
      if(!this.hasFocusPath()) {
         return;
      }

      // Key types 1 and 3 are handled. Up and down scroll by one and a half lines. The right arrow
      // (left in right-to-left mode) goes to the next page, and the other horizontal arrow falls
      // through to previousPage. Other game actions are ignored.
      switch(type) {
      case 1:
      case 3:
         switch(gameAction) {
         case Canvas.UP:
            this.scrollBackward(this.getStyle().getLineHeight() * 3 / 2);
            return;
         case Canvas.LEFT:
            if(this.isRightToLeft()) {
               this.nextPage();
               return;
            }
            break;
         case Canvas.RIGHT:
            if(!this.isRightToLeft()) {
               this.nextPage();
               return;
            }
            break;
         case Canvas.DOWN:
            this.scrollForward(this.getStyle().getLineHeight() * 3 / 2);
            return;
         default:
            return;
         }

         this.previousPage();
         break;
      default:
         break;
      }

   }

   public final int scrollForward(int amount) {
      return this.setScrollOffset(this.scrollOffset + amount);
   }

   private int scrollBackward(int amount) {
      return this.setScrollOffset(this.scrollOffset - amount);
   }

   /**
    * Clamps to 0..totalHeight - visibleHeight, e.g. 50 lines of 20 pixels with 300 visible allow
    * 0..700, so 750 becomes 700. It returns -1 when nothing can scroll, 0 when unchanged, and
    * otherwise the new offset.
    */
   private int setScrollOffset(int offset) {
      if(this.pageLines == null) {
         return -1;
      }

      Rectangle bounds = this.getInnerBounds();
      int visibleHeight = bounds.getHeight() - (this.pageCount > 1?this.pageLabel.getHeight():0);
      int totalHeight = this.pageLines.length * this.getStyle().getLineHeight();
      if(visibleHeight >= totalHeight) {
         return -1;
      }

      int clamped = Math.max(Math.min(offset, totalHeight - visibleHeight), 0);
      if(clamped == this.scrollOffset) {
         return 0;
      }

      int delta = this.scrollOffset - clamped;
      this.scrollOffset = clamped;
      // innerOffset takes the old minus the new offset, so scrollOffset + innerOffset, the
      // position renderLines draws, stays the same. The drawn text only moves as innerOffset is
      // changed through the static helpers while the repainter runs.
      this.innerOffset += delta;
      this.scroller.setPosition(this.scrollOffset);
      this.repainter.setRunning(true);
      return this.scrollOffset;
   }

   public final int getPreferredHeight(int width) {
      int scrollerWidth = this.scroller.getPreferredSize().getX();
      // The preferred height is the wrapped line count at this width minus the scroll bar, times
      // the line height.
      String[] wrapped = this.getStyle().wrapText(this.text, width - scrollerWidth, this.isRightToLeft(), null, true);
      return wrapped.length * this.getStyle().getLineHeight();
   }

   private void updateScrollBar() {
      Rectangle bounds = this.getInnerBounds();
      // The scroll bar shows only when the page is taller than the area below the label row, with
      // its thumb at the current offset.
      int labelHeight = this.pageCount > 1?this.getStyle().getLineHeight():0;
      int visibleHeight = bounds.getHeight() - labelHeight;
      int totalHeight = this.pageLines.length * this.getStyle().getLineHeight();
      if(totalHeight > visibleHeight) {
         this.scroller.setThumb(this.scrollOffset, visibleHeight, totalHeight);
         this.scroller.setVisible(true);
         return;
      }

      this.scroller.setVisible(false);
   }

   public final void onPointer(int type, int x, int y, int unused) {
      switch(type) {
      case 4:
         // A press takes focus if needed and records the start point; it then falls through to
         // store lastTouchY.
         if(this.isEnabled() && !this.hasFocusPath()) {
            this.requestFocus();
         }

         this.lastTouchX = x;
         break;
      case 5:
         return;
      case 7:
         // a horizontal swipe of a third of the width flips the page
         if(Math.abs(this.lastTouchX - x) > this.getWidth() / 3) {
            if((this.lastTouchX - x) * (this.isRightToLeft()?-1:1) > 0) {
               this.nextPage();
            } else {
               this.previousPage();
            }

            this.lastTouchX = x;
         }

         // Vertical moves within the drag tolerance return without updating lastTouchY, so small
         // moves add up. Larger ones scroll by the full difference.
         if(Math.abs(this.lastTouchY - y) > this.getDragTolerance()) {
            if(this.lastTouchY > y) {
               this.scrollForward(this.lastTouchY - y);
               break;
            }

            if(this.lastTouchY < y) {
               this.scrollBackward(y - this.lastTouchY);
            }
            break;
         }

         return;
      default:
         return;
      }

      this.lastTouchY = y;
   }

   private void updatePageLabel() {
      if(this.pageLabel != null) {
         if(!this.isRightToLeft()) {
            // The label reads current/total, e.g. "2/5", and total/current, "5/2", in
            // right-to-left mode.
            this.pageLabel.setLabel(new StringBuffer().append(this.pageIndex + 1).append("/").append(this.pageCount).toString());
            return;
         }

         this.pageLabel.setLabel(new StringBuffer().append(this.pageCount).append("/").append(this.pageIndex + 1).toString());
      }

   }

   private void nextPage() {
      // The slide direction is only chosen when no drag is under way. Moving past the last page
      // wraps to the first, and before the first wraps to the last.
      if(this.dragOffset == 0) {
         this.reverseDirection = this.isRightToLeft();
      }

      ++this.pageIndex;
      this.loadPage(this.pageIndex >= this.pageCount?0:this.pageIndex);
   }

   public final void previousPage() {
      if(this.dragOffset == 0) {
         this.reverseDirection = !this.isRightToLeft();
      }

      --this.pageIndex;
      this.loadPage(this.pageIndex < 0?this.pageCount - 1:this.pageIndex);
   }

   public final int getPageCount() {
      return this.pageCount;
   }

   public final void disableImage(boolean unused) {
      if(this.useImage) {
         this.useImage = false;
         this.invalidate();
         this.repaint();
      }

   }

   public final void disablePaging(int unused) {
      // -1 makes the next SIZE_CHANGED build a single page of every line; the argument is ignored.
      this.linesPerPage = -1;
      this.invalidate();
   }

   public final void setColor(int color) {
      this.setForeColor(color);
      this.invalidate();
   }

   public final int countRemaining(int position) {
      // Counts characters of the whole text from the given position to its end, negative if the
      // position is past the end.
      return this.text.length() - position;
   }

   /**
    * Package accessors that let the page-slide and command helpers change pages and read or move
    * the drag and inner offsets during animation.
    */
   static void showNextPage(TextPager pager) {
      pager.nextPage();
   }

   static Vector getPageImages(TextPager pager) {
      return pager.pageImages;
   }

   static boolean isReverseDirection(TextPager pager) {
      return pager.reverseDirection;
   }

   static int addDragOffset(TextPager pager, int amount) {
      pager.dragOffset += amount;
      return pager.dragOffset;
   }

   static int getDragOffset(TextPager pager) {
      return pager.dragOffset;
   }

   static int setDragOffset(TextPager pager, int dragOffset) {
      pager.dragOffset = dragOffset;
      return dragOffset;
   }

   static int subtractDragOffset(TextPager pager, int amount) {
      pager.dragOffset -= amount;
      return pager.dragOffset;
   }

   static int getInnerOffset(TextPager pager) {
      return pager.innerOffset;
   }

   static Image getPageImage(TextPager pager) {
      return pager.pageImage;
   }

   static int subtractInnerOffset(TextPager pager, int amount) {
      pager.innerOffset -= amount;
      return pager.innerOffset;
   }

   static void paintLines(TextPager pager, Graphics graphics, int width, int height, int extraOffset) {
      pager.renderLines(graphics, width, height, extraOffset);
   }

   static int addInnerOffset(TextPager pager, int amount) {
      pager.innerOffset += amount;
      return pager.innerOffset;
   }

   static PeriodicRunner getRepainter(TextPager pager) {
      return pager.repainter;
   }
}
