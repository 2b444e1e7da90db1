/*
 * Reports the platform name from the microedition.platform system property. It also picks one
 * FullScreenHost for that platform on first request and keeps it in a static field.
 */
package unnamed;

public final class PlatformUtil {
   private static FullScreenHost support = null;

   public static String getPlatform() {
      return System.getProperty("microedition.platform");
   }

   /** Returns the support for the current platform, chosen once from the platform name. */
   public static FullScreenHost getSupport() {
      // The probes run in order, the device probe first and then the intent probe. The first that
      // accepts the name is kept, and a plain FullScreenHost is the fallback.
      if(support == null) {
         String platform = System.getProperty("microedition.platform");
         DevicePlatformProbe deviceProbe;
         if((deviceProbe = new DevicePlatformProbe()).accepts(platform)) {
            support = deviceProbe;
         } else {
            IntentPlatformProbe intentProbe;
            if((intentProbe = new IntentPlatformProbe()).accepts(platform)) {
               support = intentProbe;
            } else {
               support = new FullScreenHost();
            }
         }
      }

      return support;
   }
}
