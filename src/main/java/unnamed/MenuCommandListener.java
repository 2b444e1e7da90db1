/*
 * Routes a button action to the text pager: command "next" shows the next page, "previous" the one
 * before, and any other command is ignored.
 */
package unnamed;

final class MenuCommandListener implements ActionHandler {
    
    private final TextPager owner;
    
    MenuCommandListener(TextPager owner) {
        this.owner = owner;
    }
    
    public final void handleAction(Pair source) {
        // The source's first element must be a Button, or the cast fails.
        Button button = (Button) source.getFirst();
        if ("next".equals(button.getActionCommand())) {
            TextPager.showNextPage(owner);
        } else if ("previous".equals(button.getActionCommand())) {
            owner.previousPage();
        }
    }
}
