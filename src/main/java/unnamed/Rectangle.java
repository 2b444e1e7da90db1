/*
 * Represents an axis-aligned rectangle whose x and y are the top-left corner. Its position and
 * size are fixed after construction, and equality and hashing both use all four values.
 */
package unnamed;

/** Data container that stores four integers for location and size. */
public final class Rectangle {
   public static final Rectangle EMPTY = new Rectangle(0, 0, 0, 0);
   private int x;
   private int y;
   private int width;
   private int height;

   public Rectangle(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }

   /**
    * The test is half-open: left and top edges are inside, right and bottom edges are not. For
    * example, (0,0,10,5) contains (9,4) but not (10,4), and a zero-size rectangle contains
    * nothing.
    */
   public final boolean contains(int px, int py) {
      return px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + this.height;
   }

   /**
    * Same half-open test, measured from the rectangle's own origin with x and y ignored.
    */
   public final boolean isWithinSize(int px, int py) {
      return px >= 0 && px < this.width && py >= 0 && py < this.height;
   }

   public final String toString() {
      StringBuffer text = new StringBuffer();
      text = text.append("Rectangle[").append(this.x);
      text = text.append(",").append(this.y);
      text = text.append(",").append(this.width);
      return text.append(",").append(this.height).append("]").toString();
   }

   public final boolean equals(Object other) {
      if(!(other instanceof Rectangle)) {
         return false;
      } else {
         Rectangle rectangle;
         return this.x == (rectangle = (Rectangle)other).x && this.y == rectangle.y && this.width == rectangle.width && this.height == rectangle.height;
      }
   }

   public final int hashCode() {
      // Folds the fields in by repeated multiplication by 59, so rectangles that are equal hash
      // the same, as equals requires.
      return (((413 + this.x) * 59 + this.y) * 59 + this.width) * 59 + this.height;
   }
}
