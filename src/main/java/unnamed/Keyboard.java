package unnamed;

/**
 * The class that is responsible to display a keyboard.
 * This class is useful for cases where a special input option is better
 * than the main text input method that the phone is using.
 */
public abstract class Keyboard extends PopupBase {
	private MainCanvas canvas;
	
	/**
	 * A canvas is required; null throws. The keyboard starts disabled.
	 */
	public Keyboard(MainCanvas canvas) {
		if (canvas == null) {
			throw new IllegalArgumentException("null");
		} else {
			this.canvas = canvas;
		}
		
		setEnabled(false);
	}
	
	public final MainCanvas getCanvas() {
		return canvas;
	}
	
	/**
	 * Gets a suitable label that identifies this keyboard.
	 */
	public abstract String getLabel();
	
	/**
	 * The keyboard preferred size consists of the canvas width
	 * and the preferred height for that width.
	 */
	public final Point getPreferredSize() {
		return new Point(canvas.getWidth(), getPreferredHeight(canvas.getWidth()));
	}
}
