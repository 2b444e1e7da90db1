package unnamed;

/** Recognizes platforms whose name contains "intent". */
final class IntentPlatformProbe extends FullScreenHost {
   public final boolean accepts(String platform) {
      // Matches "intent" in any letter case, anywhere in the name. A null name throws.
      return platform.toLowerCase().indexOf("intent") >= 0;
   }
}
