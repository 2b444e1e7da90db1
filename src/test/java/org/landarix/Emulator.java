package org.landarix;

import org.microemu.app.Headless;

import unnamed.PagingPane;
import unnamed.Widget;

/**
 * Runs the program in MicroEmulator with no window, as the host starts it.
 */
final class Emulator {
	private static Midlet running;

	/** The running program, started once for all tests. */
	static synchronized Midlet start() throws Exception {
		if (running == null) {
			running = launch();
		}
		return running;
	}

	/** Closes the running program by its exit command and starts it again. */
	static synchronized Midlet restart() throws Exception {
		start().doCommand("exit");
		running = launch();
		return running;
	}

	private static Midlet launch() throws Exception {
		Midlet previous = Midlet.instance;
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "--propertiesjad",
				"landarix.jad", "org.landarix.Midlet" });
		// Waits up to 10 s (100 × 100 ms) for a Midlet.instance other than the one before the
		// launch whose paging pane holds a page. Without the comparison with previous, a restart
		// would return the old, closed instance at once.
		for (int i = 0; i < 100 && (Midlet.instance == previous || Midlet.pagingOf(Midlet.instance) == null
				|| Midlet.pagingOf(Midlet.instance).getChildCount() == 0); i++) {
			Thread.sleep(100);
		}
		// Then waits up to 5 s more while a LogoScreen is still on screen, so that tests start
		// with the first page in front.
		for (int i = 0; i < 50 && hasLogo(Midlet.stageOf(Midlet.instance).getParent()); i++) {
			Thread.sleep(100);
		}
		return Midlet.instance;
	}

	private static boolean hasLogo(Widget root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChild(i) instanceof LogoScreen) {
				return true;
			}
		}
		return false;
	}

	/** The page in front. */
	static Widget page() {
		PagingPane paging = Midlet.instance.getPaging();
		// The last child of the paging pane is the page in front.
		return paging.getChild(paging.getChildCount() - 1);
	}

	/** Where the centre of a widget is on the screen. */
	static int[] at(Widget w) {
		int x = w.getWidth() / 2, y = w.getHeight() / 2;
		// Adds the offsets of w and every ancestor, so the point is in screen coordinates.
		for (; w != null; w = w.getParent()) {
			x += w.getX();
			y += w.getY();
		}
		return new int[] { x, y };
	}

	/** Presses and releases a key of the phone. */
	static void key(int keyCode) {
		Midlet.instance.getCanvas().keyPressed(keyCode);
		Midlet.instance.getCanvas().keyReleased(keyCode);
	}
}
