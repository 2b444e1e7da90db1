package unnamed;

/**
 * Receives action events.
 */
public interface ActionHandler extends Marker {
	/**
	 * Receives the context of one action.
	 */
	public void handleAction(Pair context);
}
