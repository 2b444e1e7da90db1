package unnamed;

/** The four inset widths (top, left, bottom, right) that a Paintable takes from a rectangle. */
public final class EdgeInsets {
   public int top;
   public int left;
   public int bottom;
   public int right;

   public EdgeInsets(int top, int left, int bottom, int right) {
      this.top = top;
      this.left = left;
      this.bottom = bottom;
      this.right = right;
   }
}
