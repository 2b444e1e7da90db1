/*
 * Builds an activation page that shows the archive's request code and reads an activation code,
 * which is checked against the stored serial when the send button fires. create must run before
 * handleAction, since it stores the archive hash the check uses.
 */
package org.landarix;

import java.io.InputStream;

import unnamed.ActionHandler;
import unnamed.DialogPanel;
import unnamed.Pair;
import unnamed.TextField;
import unnamed.Widget;

/**
 * Activation of a protected archive: shows the request code and takes the activation code,
 * which the licence side must accept.
 */
final class RegisterScreen implements ActionHandler {
	private final TextField code = new TextField();
	private int archiveHash;

	/**
	 * A null code fails at once, before Licence is asked.
	 */
	static boolean verifyActivation(int archiveHash, String serial, String activationCode) {
		return activationCode != null && Licence.accepts(archiveHash, serial, activationCode);
	}

	/**
	 * @param args the request code (the archive hash) first
	 */
	Widget create(InputStream in, String[] args) {
		Config config = Config.getInstance();
		TransferScreen screen = new TransferScreen(true, true);
		// A request code that is not a number throws NumberFormatException here, before any widget
		// is added.
		archiveHash = Integer.parseInt(args[0]);
		screen.addLabel(config.getText("activation.request") + " " + args[0], null);
		screen.addLabel(config.getText("activation.code"), null);
		screen.getContent().addChild(code);
		screen.addButton(config.getText("activation.send"), null).addListener(this);
		return screen;
	}

	public void handleAction(Pair event) {
		Config config = Config.getInstance();
		// On success the code is saved in the configuration and the program runs its home action;
		// otherwise a dialog reports the refusal.
		if (verifyActivation(archiveHash, config.getProperty("serial"), code.getText())) {
			config.setProperty("activationcode", code.getText());
			config.save();
			Midlet.instance.processAction(config.getProperty("home"));
		} else {
			new DialogPanel(config.getText("activation.title"), config.getText("activation.refused")).showOn(
					Midlet.instance.getCanvas(), code);
		}
	}
}
