package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A widget that displays a modal dialog to the user.
 */
public class DialogPanel extends PopupBase {	
	private PopupPanel p;
	private Widget filler;
	private int buttonFlags; 
	private String okLabel, cancelLabel;
	private MainCanvas canvas;
	
	/**
	 * @param title the title of the dialog
	 * @param text the text of the dialog
	 */
	public DialogPanel(String title, String text) {
		// Uses flag value 34 and no image.
		this(title, text, 34, null);
	}

	/**
	 * @param title the title of the dialog
	 * @param text the text of the dialog
	 * @param buttonFlags the flags setting which buttons will be present
	 */
	public DialogPanel(String title, String text, int buttonFlags) {
		this(title, text, buttonFlags, null);
	}
	
	/**
	 * @param title the title of the dialog
	 * @param text the text of the dialog
	 * @param buttonFlags the flags setting which buttons will be present
	 * @param image ignored, the dialog is created without an image
	 */
	private DialogPanel(String title, String text, int buttonFlags, ImageBox image) {
		// The image argument is dropped; the labels default to "OK" and "Cancel".
		this(title, text, buttonFlags, null, "OK", "Cancel");
	}
	
	/**
	 * @param title the title of the dialog
	 * @param text the text of the dialog
	 * @param buttonFlags the flags setting which buttons will be present
	 * @param image the image of the dialog
	 */
	public DialogPanel(String title, String text, int buttonFlags, ImageBox image, String okLabel, String cancelLabel) {		
		// Null title or text is shown as an empty string.
		if (title == null) {
			title = "";
		}
		if (text == null) {
			text = "";
		}
		this.buttonFlags = buttonFlags;
		this.okLabel = okLabel;
		this.cancelLabel = cancelLabel;
		
		// The filler is added before the popup panel and is sized to the whole dialog in
		// SIZE_CHANGED.
		filler = new Widget();
		addChild(filler);
		
		p = new PopupPanel(this, title, text, image);
		addChild(p);
		
		setBackColor(0);
		setBackground(Padding.ZERO);
		
		setEnabled(true);
	}
	
	/**
	 * @param canvas the canvas whose key dispatching is disabled while the dialog is shown
	 * @param view to determine where to show the panel
	 */
	public final void showOn(MainCanvas canvas, Widget view) {
		// The canvas must be stored before showing, so that showRelativeTo can disable its key
		// dispatch.
		this.canvas = canvas;
		
		showRelativeTo(view, 0, 0);
	}
	
	/**
	 * relX and relY are ignored. The view must have a parent. The dialog covers the full area of
	 * the topmost ancestor.
	 */
	public final void showRelativeTo(Widget view, int relX, int relY) {
		Widget parent = view.getParent();
		
		while (parent.getParent() != null) {
			parent = parent.getParent();
		}
		
		super.showRelativeTo(view, 0, 0);
		
		setRect(0, 0, parent.getWidth(), parent.getHeight());
		updateButtons();
		
		if (canvas != null) {
			canvas.disableDispatch();
		}
	}
	
	/**
	 * FIRE fires the OK button only while the input is on the focus path.
	 */
	public final void onKey(int type, int keyCode, int gameAction, boolean virtual) {
		switch (type) {
			case 1: // key pressed
				switch (gameAction) {
					case Canvas.FIRE:
						if (PopupPanel.getInput(p).hasFocusPath()) {
							PopupPanel.getOkButton(p).fireDefaultEvent();
						}
						break;
				}
		}
	}
	
	/**
	 * Updates the dialog to display the specified arguments.
	 * @param title
	 * @param text
	 * @param flags
	 * @param image
	 * @param okLabel
	 * @param cancelLabel
	 */
	public final void update(String title, String text, int flags, ImageBox image, String okLabel, String cancelLabel) {
		PopupPanel.getTitleLabel(p).setLabel(title);
		PopupPanel.getTextLabel(p).setText(text);
		buttonFlags = flags;
		PopupPanel.getIconView(p).setIcon(image);
		PopupPanel.getOkButton(p).setLabel(okLabel);
		PopupPanel.getCancelButton(p).setLabel(cancelLabel);
		
		p.invalidate();
		invalidate();
		updateButtons();
	}
	
	// focuses the component that matches the button flags
	private void updateButtons() {
		if ((buttonFlags & 0x18) > 0) {
			PopupPanel.getInput(p).requestFocus();
		} else if ((buttonFlags & 0x40) > 0) {
			PopupPanel.getOkButton(p).requestFocus();
		} else if ((buttonFlags & 0x80) > 0) {
			PopupPanel.getCancelButton(p).requestFocus();
		} else if (PopupPanel.getTextLabel(p).isEnabled()) {
			PopupPanel.getTextLabel(p).requestFocus();
		} else {
			PopupPanel.getOkButton(p).requestFocus();
		}
	}
	
	/**
	 * @return a string representing the title displayed on the DialogPanel
	 */
	public final String getTitle() {
		return PopupPanel.getTitleLabel(p).getLabel();
	}
	
	/**
	 * @return flags denoting which labels are currently present in the DialogPanel
	 */
	public final int getFlags() {
		return buttonFlags;
	}
	
	public final ImageBox getIcon() {
		return PopupPanel.getIconView(p).getIcon();
	}
	
	public final void onEvent(int event, Object param) {
		super.onEvent(event, param);
		
		switch (event) {
			// The popup is 90% of the smaller side wide, and its height is capped at that width.
			// Example: 240x320 gives width 216 at x 12. A height of 216 puts it at y 52.
			case SIZE_CHANGED:
				int min = Math.min(getWidth(), getHeight());
				int width = min * 9 / 10;
				int height = Math.min(width, p.getPreferredHeight(width - p.getInsets().left - p.getInsets().right));
				
				p.setRect((getWidth() - width) / 2, (getHeight() - height) / 2, width, height);
				filler.setRect(0, 0, getWidth(), getHeight());
				break;
			// Key dispatch is restored only once the dialog is hidden and a canvas was given.
			case ACTION_SWAP_OUT:
				if (!isVisible() && canvas != null) {
					canvas.enableDispatch();
				}
				break;
			case ACTION_SWAP_IN:
				break;
			// Taking focus back keeps focus inside the dialog while it is shown.
			case ACTION_FOCUS_LOST:
				requestFocus();
				break;
		}
	}
	
	/**
	 * Package-level accessors for the dialog's state.
	 */
	static String getOkLabel(DialogPanel dialog) {
		return dialog.okLabel;
	}
	
	static String getCancelLabel(DialogPanel dialog) {
		return dialog.cancelLabel;
	}
	
	static PopupPanel getPopup(DialogPanel dialog) {
		return dialog.p;
	}
	
	static int getButtonFlags(DialogPanel dialog) {
		return dialog.buttonFlags;
	}
}
