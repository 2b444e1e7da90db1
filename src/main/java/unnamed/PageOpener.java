/*
 * Handles an action by building a result screen for the picker panel in the pair's first slot,
 * then adding it to the midlet's paging widget.
 */
package unnamed;

import org.landarix.Midlet;

public final class PageOpener extends ResourceDocumentLoader
{
	public final void handleAction(final Pair actTodo)
	{
		final PickerPanel reference = (PickerPanel) actTodo.getFirst();
		final ResultScreen screen = new ResultScreen(this, reference);
		// The screen has no parent yet, so its direction is set explicitly to the picker's
		// resolved direction: 1 is right-to-left and 0 is left-to-right.
		screen.setDirection(reference.isRightToLeft() ? 1 : 0);
		screen.refresh();
		Midlet.instance.getPaging().addChild(screen);
	}
}// end class
