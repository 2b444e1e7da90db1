/*
 * Shows the picker's selected value as a title label and its text, unescaped, as a second label.
 * Up and down buttons, also bound to the * and # keys, move the selection and rebuild both labels.
 */
package unnamed;

import org.landarix.Config;
import org.landarix.TransferScreen;

final class ResultScreen extends TransferScreen {
    
    private Button upButton, downButton;
    
    private PickerPanel pickerPanel;
    
    public ResultScreen(PageOpener owner, PickerPanel pickerPanel) {
        super(true, false);
        this.pickerPanel = pickerPanel;
        upButton = new Button("\u2191 *");
        upButton.addListener(new NextListener(this, owner, pickerPanel));
        addWidget(upButton);
        downButton = new Button("\u2193 #");
        downButton.addListener(new BackListener(this, owner, pickerPanel));
        addWidget(downButton);
    }
    
    public final void refresh() {
        String title = pickerPanel.getSelectedValue();
        String content = pickerPanel.getSelectedText();
        // Undoes escapes: a double backslash becomes one, then backslash-n becomes a line break,
        // so "a\nb" shows on two lines.
        content = HtmlParser.replace(content, "\\\\", "\\");
        content = HtmlParser.replace(content, "\\n", "\n");
        getContent().removeAllChildren();
        addLabel(title, "title");
        // The text label's style class comes from the config property "meaningclass".
        addLabel(content, Config.getInstance().getProperty("meaningclass"));
    }
    
    public final void onKey(int type, int keyCode, int gameAction, boolean virtual) {
        super.onKey(type, keyCode, gameAction, virtual);
        // Like PickerPanel, only types 1 and 3 count. * and # fire the buttons, so keys and taps
        // share the same listeners.
        if (type != 1 && type != 3) return;
        if (keyCode == '*') {
            upButton.fireDefaultEvent();
        } else if (keyCode == '#') {
            downButton.fireDefaultEvent();
        }
    }
}
