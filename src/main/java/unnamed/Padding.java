/*
 * A Border that only supplies insets; ZERO is one shared instance with all four set to zero.
 */
package unnamed;

public final class Padding extends Border {
   public static final Padding ZERO = new Padding(0);

   private Padding(int unused) {
      this(0, 0, 0, 0);
   }

   public Padding(int top, int left, int bottom, int right) {
      super(new EdgeInsets(top, left, bottom, right));
   }
}
