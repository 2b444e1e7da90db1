package org.landarix;

/**
 * Hands a link (a web address or a phone number) to the host.
 */
final class LinkThread extends Thread {
	private final Midlet midlet;
	private final String link;

	LinkThread(Midlet midlet, String link) {
		this.midlet = midlet;
		this.link = link;
	}

	public void run() {
		try {
			if (midlet.platformRequest(link)) {
				midlet.exit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
