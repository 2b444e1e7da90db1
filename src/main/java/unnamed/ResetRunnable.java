package unnamed;

final class ResetRunnable implements Runnable {
    private final TextField field;

    ResetRunnable(TextField field) {
        this.field = field;
    } // ResetRunnable

    public final void run() {
        field.keyId2 = 0;
        field.keyId = 0;
        field.cursorTimer.setRunning(false); // stop the timer
    } // run
} // ResetRunnable
