package unnamed;

// copies the header text to the picker when the text changes
final class TextChangeListener
implements StringCallback {

    private final PickerPanel owner;

    TextChangeListener(PickerPanel owner) {
        this.owner = owner;
    } // TextChangeListener

    public final void onString(Object obj, String evt) {
        if ("Text".equals(evt)) {
            // Skips when there is no header text or no picker yet; otherwise it copies the text
            // over and refreshes the items.
            if (owner.getHeader().getText() == null
                || PickerPanel.getPicker(owner) == null)
                return;

            PickerPanel.getPicker(owner).setText(owner.getHeader().getText());
            owner.refreshItems(false);
        }
    } // onString
} // TextChangeListener
