package org.landarix;

import unnamed.ActionHandler;
import unnamed.DialogPanel;
import unnamed.HtmlParser;
import unnamed.Pair;
import unnamed.TextField;

/**
 * Writes an e-mail: the address, the body (text or HTML) and a send button that hands the mail to the host.
 */
public class EmailScreen extends TransferScreen implements ActionHandler {
	private final TextField address = new TextField();
	private final TextField body;

	public EmailScreen(EmailData data, boolean html) {
		// The address field starts empty; the html flag picks which body of the data fills the
		// body field.
		this(null, html ? data.getHtmlBody() : data.getTextBody());
	}

	public EmailScreen(String address, String body) {
		super(true, true);
		Config config = Config.getInstance();
		if (address != null) {
			this.address.setText(address);
		}
		// The label, address and body are added in that order; the returned body field is read
		// again when sending.
		this.body = addFields(this, config.getText("email.address"), this.address, body);
		addButton(config.getText("email.send"), "email").addListener(this);
	}

	/**
	 * Adds the labelled recipient field and a multi-line body field holding the text.
	 */
	static TextField addFields(TransferScreen screen, String label, TextField recipient, String text) {
		TextField body = new TextField(text);
		body.setMultiLine(true);
		// Every keyboard layout of the midlet is added, so the body can be typed in any of them.
		for (int i = 0; i < Midlet.instance.getLayouts().length; i++) {
			body.addKeyMap(Midlet.instance.getLayouts()[i]);
		}
		screen.addLabel(label, null);
		screen.getContent().addChild(recipient);
		screen.getContent().addChild(body);
		return body;
	}

	public void handleAction(Pair event) {
		Config config = Config.getInstance();
		// An empty address shows an error dialog and sends nothing.
		if (address.getText().length() == 0) {
			new DialogPanel(config.getText("transfer.email"), config.getText("error.address")).showOn(
					Midlet.instance.getCanvas(), this);
		} else {
			try {
				// Only the body is URL-encoded into the body parameter; the address goes in as
				// typed. Failures are only printed.
				new LinkThread(Midlet.instance, "mailto:" + address.getText() + "?body="
						+ HtmlParser.urlEncode(body.getText())).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
