package org.landarix;

import java.util.TimerTask;

import unnamed.CheckBox;
import unnamed.TextPager;

final class PollTask extends TimerTask {
	
	private final TransferScreen owner;
	
	PollTask (final TransferScreen screen) {
		this.owner = screen;
	}
	
	public final void run () {
		if (TransferScreen.getTickCount (owner) > 0) {
			TransferScreen.nextTick (owner);
		} else if (TransferScreen.getTickCount (owner) < 0) {
			TransferScreen.resetTickCount (owner, 0);
		} else if (((TextPager) owner.getContent ()).countRemaining (owner.getCursor ().getColumn ()) <= 0) {
			((CheckBox) null).setFocused ((((CheckBox) null).isChecked () ? 0 : 1) != 0);
		}
	}
}
