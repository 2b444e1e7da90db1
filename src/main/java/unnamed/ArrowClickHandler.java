package unnamed;

/** Opens the list of a DropDownList when its arrow button is clicked. */
final class ArrowClickHandler implements ActionHandler {
    private final DropDownList list;

    ArrowClickHandler(DropDownList list) {
        this.list = list;
    }

    public final void handleAction(Pair event) {
        DropDownList.triggerOpenPopup(list);
    }
}
