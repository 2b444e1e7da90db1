package unnamed;

/** Recognizes platforms whose name contains "device". */
final class DevicePlatformProbe extends FullScreenHost {
   public final boolean accepts(String platform) {
      return platform.toLowerCase().indexOf("device") >= 0;
   }
}
