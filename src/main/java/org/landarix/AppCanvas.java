package org.landarix;

import unnamed.MainCanvas;

/**
 * The canvas of the program.
 */
final class AppCanvas extends MainCanvas {
	AppCanvas(Midlet midlet) {
		super();
	}
}
