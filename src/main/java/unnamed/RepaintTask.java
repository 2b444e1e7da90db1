/*
 * Timer task that sends integer event 3 to its Blinker each run.
 */
package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private final Blinker owner;

    RepaintTask(Blinker owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.notifyIntEvent(3);
    }
}
