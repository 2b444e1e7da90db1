/*
 * Describes one entry of a paged resource index (index, offset, length, title and path), read
 * through static accessors. openStream names the resource as the index's name followed by index
 * plus the given offset, e.g. "p" with index 3 and offset 2 gives "p5", and returns null if no
 * such resource exists.
 */
package unnamed;

import java.io.InputStream;

public final class ResourceRef {
   private final PagedResourceIndex resourceIndex;
   private int index;
   private int offset;
   private int length;
   private String title;
   private String path;

   public ResourceRef(PagedResourceIndex resourceIndex, String name, int index, int offset, int length, String title, String path) {
      this.resourceIndex = resourceIndex;
      this.index = index;
      this.offset = offset;
      this.length = length;
      this.title = title;
      this.path = path;
   }

   static String getPath(ResourceRef ref) {
      return ref.path;
   }

   static String getTitle(ResourceRef ref) {
      return ref.title;
   }

   static InputStream openStream(ResourceRef ref, int offset) {
      String name = (new StringBuffer()).append(ref.resourceIndex.getName()).append(ref.index + offset).toString();
      return ref.getClass().getResourceAsStream(name);
   }

   static int getLength(ResourceRef ref) {
      return ref.length;
   }

   static int getOffset(ResourceRef ref) {
      return ref.offset;
   }
}
