/*
 * Clears the text field's last key and repeat count and stops its cursor timer.
 */
package unnamed;

final class ResetRunnable implements Runnable {
    private final TextField field;

    ResetRunnable(TextField field) {
        this.field = field;
    } // ResetRunnable

    public final void run() {
        field.lastKey = 0;
        field.repeatCount = 0;
        field.cursorTimer.setRunning(false); // stop the timer
    } // run
} // ResetRunnable
