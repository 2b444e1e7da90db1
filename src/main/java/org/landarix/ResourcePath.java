package org.landarix;

import unnamed.PickerPanel;

/** The word-list page: a PickerPanel over the sorted key\tvalue list <folder>LIST, with the back button and the keyboard. */
public class ResourcePath extends PagedScreen {
	public ResourcePath(String basePath) {
		// LIST is appended directly, so basePath must end with its separator.
		super(new PickerPanel(basePath + "LIST"), true, true, Midlet.instance.getCanvas().isRightToLeft(), true);
		getPickerPanel().getHeader().addKeyMaps(Midlet.instance.getLayouts());
	}

	public PickerPanel getPickerPanel() {
		return (PickerPanel) getContent();
	}
}
