/*
 * Holds two object references that are set through any constructor and then read or replaced
 * independently. The two shorter constructors delegate to the four-argument one, passing -1 for
 * both indices.
 */
package unnamed;

/** Simple mutable container for two values. */
public final class Pair {
   private Object first;
   private Object second;

   public Pair() {
      this(null, null, -1, -1);
   }

   public Pair(Object first, Object second) {
      this(first, second, -1, -1);
   }

   /** The two indices are accepted but not stored. */
   public Pair(Object first, Object second, int firstIndex, int secondIndex) {
      this.first = first;
      this.second = second;
   }

   public final Object getSecond() {
      return this.second;
   }

   public final void setSecond(Object second) {
      this.second = second;
   }

   public final Object getFirst() {
      return this.first;
   }

   public final void setFirst(Object first) {
      this.first = first;
   }
}
