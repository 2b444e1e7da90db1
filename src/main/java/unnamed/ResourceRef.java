package unnamed;

import java.io.InputStream;

public final class ResourceRef {
   private final ResourceIndex2 resourceIndex;
   private int index;
   private int width;
   private int height;
   private String title;
   private String path;

   public ResourceRef(ResourceIndex2 resourceIndex, String name, int index, int width, int height, String title, String path) {
      this.resourceIndex = resourceIndex;
      this.index = index;
      this.width = width;
      this.height = height;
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

   static int getHeight(ResourceRef ref) {
      return ref.height;
   }

   static int getWidth(ResourceRef ref) {
      return ref.width;
   }
}
