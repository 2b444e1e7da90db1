/*
 * Timer step for a TransferScreen: a positive tick count advances one tick, a negative one is
 * reset to 0, and at zero the checkbox flips once the pager has nothing left from the cursor
 * column.
 */
package org.landarix;

import java.util.TimerTask;

import unnamed.CheckBox;
import unnamed.TextPager;

final class PollTask extends TimerTask {
	
	private final TransferScreen owner;
	private final CheckBox toggle;
	
	PollTask (final TransferScreen screen, final CheckBox toggle) {
		this.owner = screen;
		this.toggle = toggle;
	}
	
	public final void run () {
		if (TransferScreen.getTickCount (owner) > 0) {
			TransferScreen.nextTick (owner);
		} else if (TransferScreen.getTickCount (owner) < 0) {
			TransferScreen.resetTickCount (owner, 0);
		} else if (((TextPager) owner.getContent ()).countRemaining (owner.getCursor ().getColumn ()) <= 0) {
			toggle.setChecked (!toggle.isChecked ());
		}
	}
}
