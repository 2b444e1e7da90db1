/*
 * Worker thread that runs the owner's task repeatedly with a pause of period between runs. It
 * stops once the running flag clears or the owner has moved on to another thread. In daemon mode
 * it runs first and then waits; otherwise it waits first.
 */
package unnamed;

final class PacedRunner extends Thread {
    
    private final PeriodicRunner owner;
    
    PacedRunner(PeriodicRunner owner) {
        this.owner = owner;
    }
    
    public final void run() {
        synchronized (this) {
            // Non-daemon runs wait a period before the task, so the opening sleep is one period
            // shorter; e.g. delay 500 and period 200 give 300 here plus 200, a total of 500.
            long sleepTime = owner.initialDelay - (owner.daemon ? 0 : owner.period);
            if (sleepTime > 0) {
                try {
                    wait(sleepTime);
                } catch (Exception ignored) {
                }
            }
            while (owner.running && owner.thread == this) {
                try {
                    if (owner.running && !owner.daemon) wait(owner.period);
                    if (owner.running && owner.thread == this) owner.runnable.run();
                    if (owner.running && owner.daemon) wait(owner.period);
                } catch (InterruptedException exc) {
                }
            }
            // Clears the owner's thread only if it is still this one, so a newer worker is left
            // alone.
            if (owner.thread == this) owner.thread = null;
        }
    }
}
