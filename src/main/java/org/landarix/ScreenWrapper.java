package org.landarix;

import unnamed.Widget;

/**
 * Holds a form field of a page (a text field or a check box) under its name.
 */
public final class ScreenWrapper extends Widget {
	private final Widget content;

	public ScreenWrapper(Widget content, String name) {
		this.content = content;
		addChild(content);
	}

	public Widget getContent() {
		return content;
	}

	public int getPreferredHeight(int width) {
		return content.getPreferredHeight(width);
	}

	public void onEvent(int type, Object data) {
		// Only a size change is handled. The content always fills the wrapper and also sets its
		// preferred height.
		if (type == SIZE_CHANGED) {
			content.setRect(0, 0, getWidth(), getHeight());
		}
	}
}
