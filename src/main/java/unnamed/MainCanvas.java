package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The main canvas of the application should use this class.
 */
public class MainCanvas extends Canvas implements WidgetContainer {
	/**
	 * The dispatcher is the root widget. pointerState holds the widget that receives the current
	 * pointer gesture.
	 */
	private CanvasWidget dispatcher = new CanvasWidget(this);
	private ComponentSlot pointerState = new ComponentSlot(this);

	private Hashtable keyBindings = new Hashtable();

	private boolean dispatchEnabled = true;
	
	/**
	 * @see MainCanvas#MainCanvas(boolean)
	 */
	public MainCanvas() {
		this(true);
	}
	
	/**
	 * Always puts this canvas in full screen mode; the flag is ignored.
	 */
	private MainCanvas(boolean fullScreen) {
		setFullScreenMode(true); // always
		dispatcher.setRect(0, 0, getWidth(), getHeight());
	}

	/**
	 * Adds the root screen to this canvas.
	 * @param screen the root widget.
	 */
	public final void setRootScreen(Widget screen) {
		dispatcher.addChild(screen);
	}
	
	/**
	 * Adds the specified widget as a child of this canvas.
	 * @param screen the widget.
	 * @param index ignored, the widget is always inserted at position 0.
	 */
	public final void showScreen(Widget screen, int index) {
		// The index is ignored; the new screen always goes to position 0.
		dispatcher.insertChild(screen, 0);
	}
	
	/**
	 * Removes the specified widget as a child of this canvas.
	 * @param screen the widget.
	 */
	public final void hideScreen(Widget screen) {
		dispatcher.removeChild(screen);
	}
	
	public void paint(Graphics graphics) {
		dispatcher.paintWidget(graphics);
	}
	
	public void keyPressed(int keyCode) {
		dispatchKey(
				1, // pressed
				keyCode, false);
	}
	
	public void keyReleased(int keyCode) {
		dispatchKey(
				2, // released
				keyCode, false);
	}
	
	public void keyRepeated(int keyCode) {
		dispatchKey(
				3, // repeated
				keyCode, false);
	}
	
	/**
	 * Virtual keys use a fixed mapping for -1 to -4 and -10; any other virtual code gets game
	 * action 0. Real keys use getGameAction.
	 */
	public final void dispatchKey(int type, int keyCode, boolean virtual) {
		int gameAction;
		
		if (virtual) {
			switch (keyCode) {
				case -1:
					gameAction = Canvas.UP;
					break;
				case -2:
					gameAction = Canvas.DOWN;
					break;
				case -3:
					gameAction = Canvas.LEFT;
					break;
				case -4:
					gameAction = Canvas.RIGHT;
					break;
				case -10:
					gameAction = Canvas.FIRE;
					break;
				default:
					gameAction = 0;
			}
		} else {
			gameAction = getGameAction(keyCode);
		}
		
		// The widget tree always receives the key. Bound widgets receive it only while dispatch is
		// enabled, and a shown DialogPanel turns that off.
		dispatcher.dispatchKey(type, keyCode, gameAction, virtual);

		if (dispatchEnabled) {
			Widget focused;
			
			// A binding on the key code takes precedence over one on the game action.
			if ((focused = (Widget) keyBindings.get(new Integer(keyCode))) == null) {
				focused = (Widget) keyBindings.get(new Integer(gameAction));
			}
			
			if (focused != null) {
				focused.onKey(type, keyCode, gameAction, virtual);
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		// An unfinished gesture is released first so that each target sees its own release.
		if (pointerState.component != null) {
			pointerReleased(x, y);
		}
		dispatcher.handlePointer(4, x, y, 0, pointerState); // pressed
		// After dispatch, posX and posY turn into the offset from canvas to target coordinates.
		// Example: press at 100, local 40 gives offset 60, so a drag at 130 arrives as 70.
		pointerState.posX = x - pointerState.posX;
		pointerState.posY = y - pointerState.posY;
	}
	
	public void pointerReleased(int x, int y) {
		if (pointerState.component != null) {
			pointerState.component.handlePointer(
					5, x - pointerState.posX, y - pointerState.posY, // released
					System.currentTimeMillis(), null);
			// Clearing the target makes further drags go nowhere until the next press.
			pointerState.component = null;
		}
	}
	
	public void pointerDragged(int x, int y) {
		if (pointerState.component != null) {
			pointerState.component.handlePointer(7, x - pointerState.posX, y - pointerState.posY, 0, null); // dragged
		}
	}
	
	public void showNotify() {
		dispatcher.dispatchAction(Widget.ACTION_SWAP_IN, null);
	}
	
	public void hideNotify() {
		dispatcher.dispatchAction(Widget.ACTION_SWAP_OUT, null);
	}
	
	public void sizeChanged(int width, int height) {
		dispatcher.setRect(0, 0, width, height);
	}
	
	/**
	 * Sets the font of all widgets related to this canvas.
	 * @see CanvasWidget#setStyle(TextRenderer)
	 */
	public final void setFont(TextRenderer font) {
		dispatcher.setStyle(font);
	}
	
	/**
	 * @see CanvasWidget#setDirection(int)
	 */
	public final void setDirection(int direction) {
		dispatcher.setDirection(direction);
	}

	/**
	 * @return whether the root widget of this canvas lays out right to left.
	 */
	public final boolean isRightToLeft() {
		return dispatcher.isRightToLeft();
	}
	
	/**
	 * Disables dispatching of keys to the bound widgets.
	 */
	public final void disableDispatch() {
		dispatchEnabled = false;
	}
	
	/**
	 * Enables dispatching of keys to the bound widgets.
	 */
	public final void enableDispatch() {
		dispatchEnabled = true;
	}
}
