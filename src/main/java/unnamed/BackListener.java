/*
 * Handles the down button of the result screen: moves the picker selection one row forward, then
 * rebuilds the screen from it.
 */
package unnamed;

final class BackListener implements ActionHandler {
    
    private final ResultScreen owner;
    
    private final PickerPanel panel;
    
    BackListener(ResultScreen owner, PageOpener page, PickerPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }
    
    public final void handleAction(Pair source) {
        panel.move(1);
        owner.refresh();
    }
}
