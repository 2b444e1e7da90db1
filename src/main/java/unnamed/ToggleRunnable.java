package unnamed;

/**
 * Toggles the pressed state of a text field and refreshes it.
 */
final class ToggleRunnable implements Runnable {
	private final TextField owner;

	ToggleRunnable(TextField owner) {
		this.owner = owner;
	}

	public final void run() {
		// Branchless:
		if (owner.enabled2 | owner.pressed) {
			owner.pressed = !owner.pressed;
			owner.repaint();
		}
	}
} // ToggleRunnable
