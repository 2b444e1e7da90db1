package org.landarix;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

import unnamed.Widget;

/**
 * The logo shown while the program starts; it leaves the stage after its wait time.
 */
final class LogoScreen extends Widget {
	private String name;

	/**
	 * Shows the program's name at once, before the rest is loaded.
	 */
	void prepare() {
		name = Midlet.instance.getAppProperty("MIDlet-Name");
		repaint();
		Midlet.instance.getCanvas().serviceRepaints();
	}

	/**
	 * Leaves the stage after the given time in milliseconds.
	 */
	void setWaitTime(int time) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				getParent().removeChild(LogoScreen.this);
				Midlet.instance.getCanvas().repaint();
			}
		}, time);
	}

	protected void onPaint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (name != null) {
			g.setColor(0x000000);
			getStyle().drawText(g, name, (getWidth() - getStyle().getTextWidth(name)) / 2,
					(getHeight() - getStyle().getLineHeight()) / 2, false);
		}
	}
}
