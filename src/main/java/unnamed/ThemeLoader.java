/*
 * Loads a theme from a resource path whose directory serves as the base for image names. The file
 * is fed through HtmlParser with a ThemeApplier that writes into the registry and shares a
 * per-load image cache. The package helpers parse colours, sizes and images so that bad input
 * prints a message and yields 0 or null instead of throwing.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/** Loads a theme file from the resources and applies it to a value registry. */
public final class ThemeLoader {
   /**
    * Returns false for a path without a slash, a missing resource or any parse exception. Once the
    * stream is opened, it is closed on every outcome.
    */
   public final boolean loadTheme(String path, ValueRegistry registry) {
      if(path.indexOf('/') < 0) {
         System.out.println("Illegal path. Use full path");
         return false;
      } else {
         String directory;
         if(!(directory = path.substring(0, path.lastIndexOf('/') + 1)).endsWith("/")) {
            System.out.println("Path sould end with / character");
            return false;
         } else {
            InputStream stream;
            if((stream = this.getClass().getResourceAsStream(path)) == null) {
               System.out.println("Theme file not found");
               return false;
            } else {
               Hashtable images = new Hashtable();
               ThemeApplier applier = new ThemeApplier(this, registry, images, directory);
               HtmlParser parser = new HtmlParser(applier);

               try {
                  parser.parse(new Utf8Reader(stream));
                  return true;
               } catch (Exception e) {
                  e.printStackTrace();
                  return false;
               } finally {
                  try {
                     stream.close();
                  } catch (Exception e) {
                  }
               }
            }
         }
      }
   }

   private static int parseColor(Object value) {
      if(value != null) {
         try {
            // Skips the first character and parses the rest as hex through long. Values above
            // 0x7FFFFFFF therefore keep their top byte after the cast to int; for example,
            // "#FF000000" gives 0xFF000000.
            return (int)Long.parseLong(value.toString().substring(1), 16);
         } catch (Exception e) {
            System.out.println("Error in praper color: " + value);
            return 0;
         }
      } else {
         return 0;
      }
   }

   private static int parseSize(Object value) {
      if(value != null) {
         try {
            return Integer.parseInt(value.toString());
         } catch (Exception e) {
            System.out.println("Error in praper size: " + value);
            return 0;
         }
      } else {
         return 0;
      }
   }

   private static Image loadImage(Hashtable cache, String directory, Object name) {
      if(name != null) {
         Image image;
         // Images are cached by name for the load, so repeated references share one Image. A
         // failed load is not cached, so it is tried and reported again for each reference.
         if((image = (Image)cache.get(name)) != null) {
            return image;
         } else {
            try {
               image = Image.createImage(directory + name);
               cache.put(name, image);
               return image;
            } catch (Exception e) {
               System.out.println("Image not found: " + directory + name);
               e.printStackTrace();
               return null;
            }
         }
      } else {
         return null;
      }
   }

   static int colorOf(ThemeLoader loader, Object value) {
      return parseColor(value);
   }

   static int sizeOf(ThemeLoader loader, Object value) {
      return parseSize(value);
   }

   static Image imageOf(ThemeLoader loader, Hashtable cache, String directory, Object name) {
      return loadImage(cache, directory, name);
   }
}
