package unnamed;

final class ResetRunnable implements Runnable {
    private final TextField field;

    ResetRunnable(TextField field) {
        this.field = field;
    } // ResetRunnable

    public final void run() {
        TextField.clearLastKey(field, 0);
        TextField.clearRepeatCount(field, 0);
        TextField.getCursorTimer(field).setRunning(false); // stop the timer
    } // run
} // ResetRunnable
