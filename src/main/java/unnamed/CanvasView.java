package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * An empty canvas.
 */
final class CanvasView
extends Canvas {

    /**
     * The host argument is not kept.
     */
    CanvasView(FullScreenHost host) {
    }

	/**
	 * Draws nothing.
	 */
	protected final void paint(Graphics g) {
	} // paint
} // CanvasView
