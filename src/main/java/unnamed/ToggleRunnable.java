package unnamed;

/**
 * Toggles the caret of a text field and refreshes it.
 */
final class ToggleRunnable implements Runnable {
	private final TextField owner;

	ToggleRunnable(TextField owner) {
		this.owner = owner;
	}

	public final void run() {
		// Branchless:
		if (owner.editable | owner.caretShown) {
			owner.caretShown = !owner.caretShown;
			owner.repaint();
		}
	}
} // ToggleRunnable
