/*
 * Builds a scrolling page of ChoiceItem rows: buttons take their icon, background colour and
 * direction from a named Slot in the program's style sheet, and labels are the same rows disabled.
 * It also keeps a tick counter, read, counted down and reset through static helpers, and a text
 * caret for the page.
 */
package org.landarix;

import unnamed.Button;
import unnamed.ChoiceItem;
import unnamed.ScrollPane;
import unnamed.Slot;
import unnamed.TextCaret;

/**
 * A page of the stage: a scrolling list of labels and buttons above the back button.
 */
public class TransferScreen extends PagedScreen {
	private int tickCount;
	private TextCaret cursor = new TextCaret();

	public TransferScreen() {
		this(true, false);
	}

	public TransferScreen(boolean showBackButton, boolean enableKeyboard) {
		super(new ScrollPane(), showBackButton, true, Midlet.instance.getCanvas().isRightToLeft(), enableKeyboard);
	}

	/**
	 * Adds a button in the given style to the content.
	 */
	public ChoiceItem createButton(String label, Slot style) {
		ChoiceItem item = new ChoiceItem(label, 4, 16);
		applyStyle(item, style);
		getContent().addChild(item);
		return item;
	}

	/**
	 * Adds a text in the given style to the content.
	 */
	public void createLabel(String text, Slot style) {
		// A label is a button that cannot be chosen, so it gets the same style and layout as the
		// buttons.
		createButton(text, style).setEnabled(false);
	}

	public ChoiceItem addButton(String label, String styleName) {
		return createButton(label, styleOf(styleName));
	}

	public void addLabel(String text, String styleName) {
		createLabel(text, styleOf(styleName));
	}

	public void addWidget(Button button) {
		addCommand(button);
	}

	/**
	 * A null name gives a null style, which applyStyle skips, leaving the item as created.
	 */
	private static Slot styleOf(String name) {
		return name == null ? null : (Slot) Midlet.instance.getStyleSheet().getStyles().get(name);
	}

	private static void applyStyle(ChoiceItem item, Slot style) {
		if (style != null) {
			// Each part of the style is optional, and only the parts that are set change the item.
			if (style.icon != null) {
				item.setIcon(style.icon.style, style.icon.index);
			}
			if (style.backgroundColor != null) {
				item.setBackColor(style.backgroundColor.intValue());
			}
			if (style.direction != null) {
				item.setDirection(style.direction.intValue());
			}
		}
	}

	static int getTickCount(TransferScreen screen) {
		return screen.tickCount;
	}

	static void nextTick(TransferScreen screen) {
		screen.tickCount--;
	}

	static int resetTickCount(TransferScreen screen, int count) {
		return screen.tickCount = count;
	}

	TextCaret getCursor() {
		return cursor;
	}
}
