/*
 * Turns a pressed button into a repeating source of timer ticks. It listens to its own state
 * changes, starts a RepaintTask on the shared timer when pressed and cancels it on release.
 * Separately, a boolean flag picks one of two labels and one of two int values.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/** Button with two labels that runs a repeating timer task while it is pressed. */
public final class Blinker extends Button implements StringCallback {
   private static int DEFAULT_DELAY = 800;
   private static int DEFAULT_PERIOD = 100;
   /**
    * One timer serves every instance, so all blink tasks run on its single background thread.
    */
   private static Timer timer = new Timer();
   private TimerTask blinkTask;
   private String offText;
   private String onText;
   private int offValue;
   private int onValue;
   private long initialDelay;
   private long period;
   private boolean on = false;

   public Blinker(String offText, String onText, int offValue, int onValue) {
      this(offText, onText, offValue, onValue, DEFAULT_DELAY, DEFAULT_PERIOD);
   }

   private Blinker(String offText, String onText, int offValue, int onValue, long initialDelay, long period) {
      this.offText = offText;
      this.onText = onText;
      this.offValue = offValue;
      this.onValue = onValue;
      this.initialDelay = initialDelay;
      this.period = period;
      super.addListener(this);
      this.setLabel(this.on?this.onText:this.offText);
   }

   public final void setOn(boolean on) {
      this.on = on;
      this.setLabel(this.on?this.onText:this.offText);
   }

   public final int getCurrentValue() {
      return this.on?this.onValue:this.offValue;
   }

   public final void onString(Object source, String property) {
      if(property.equals("State")) {
         if(this.isPressed()) {
            this.blinkTask = new RepaintTask(this);
            // A new task is made for each press because a cancelled TimerTask cannot be scheduled
            // again. With the defaults it first runs after 800 ms and then every 100 ms until the
            // release cancels it.
            timer.schedule(this.blinkTask, this.initialDelay, this.period);
            this.notifyIntEvent(1);
         } else {
            if(this.blinkTask != null) {
               this.blinkTask.cancel();
            }

            this.notifyIntEvent(2);
         }
      }

   }
}
