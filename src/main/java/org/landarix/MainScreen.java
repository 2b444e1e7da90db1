/*
 * Shows a text in a TextPager page with an optional centred title strip and a highlighted snippet,
 * and opens it at a character offset once the pager has laid out its pages.
 */
package org.landarix;

import unnamed.TextLabel;
import unnamed.TextPager;

/**
 * The text reader: a TextPager with the title beside the back button, opened at a character offset with a snippet highlighted.
 */
public class MainScreen extends PagedScreen {
	private TextLabel title;
	private int offset;

	public MainScreen(String text) {
		// An offset of -1 never scrolls, since onEvent only scrolls when the offset is at least 0.
		this(text, null, -1, null);
	}

	public MainScreen(String text, String title, int offset, String snippet) {
		super(new TextPager(text), true, true, Midlet.instance.getCanvas().isRightToLeft(), false);
		if (title != null && title.length() > 0) {
			this.title = new TextLabel(title);
			this.title.centerAlign(2);
			addChild(this.title);
		}
		if (snippet != null) {
			((TextPager) getContent()).setHighlight(snippet);
		}
		this.offset = offset;
	}

	public void onEvent(int type, Object arg) {
		super.onEvent(type, arg);
		if (type == SIZE_CHANGED) {
			TextPager pager = (TextPager) getContent();
			if (title != null) {
				int spec = getStyle().getLineHeight();
				title.setRect(spec, getHeight() - spec, getWidth() - 2 * spec, spec);
			}
			// Pages exist only after layout, so the scroll waits for a size change that gives the
			// pager pages; setting the offset to -1 afterwards stops later resizes from jumping
			// back to it.
			if (offset >= 0 && pager.getPageCount() > 0) {
				pager.scrollToChar(offset);
				offset = -1;
			}
		}
	}

	public boolean canGoBack() {
		return true;
	}

	public boolean hasBackCommand() {
		return false;
	}

	public boolean isDragEnabled() {
		return false;
	}
}
