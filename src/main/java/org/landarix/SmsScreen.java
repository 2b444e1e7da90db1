/*
 * Builds an SMS form on a transfer page; when its send button fires, it checks that a number was
 * entered and hands number and text to a RegistrationTask, together with the sending, success and
 * failure texts.
 */
package org.landarix;

import unnamed.ActionHandler;
import unnamed.DialogPanel;
import unnamed.Pair;
import unnamed.PhoneCharFilter;
import unnamed.TextField;

/**
 * Writes an SMS: the number (phone-number characters only), the text and a send button.
 */
public class SmsScreen extends TransferScreen implements ActionHandler {
	private final TextField number = new TextField();
	private final TextField text;

	/**
	 * Shares an email's plain-text body and passes no number, so the number field starts empty.
	 */
	public SmsScreen(EmailData data) {
		this(null, data.getTextBody());
	}

	public SmsScreen(String number, String text) {
		super(true, true);
		Config config = Config.getInstance();
		this.number.setCharFilter(new PhoneCharFilter());
		if (number != null) {
			this.number.setText(number);
		}
		// addFields places the number field on the page and returns the message field that
		// handleAction reads.
		this.text = EmailScreen.addFields(this, config.getText("sms.number"), this.number, text);
		addButton(config.getText("sms.send"), "sms").addListener(this);
	}

	public void handleAction(Pair event) {
		Config config = Config.getInstance();
		String title = config.getText("transfer.sms");
		// Only an empty number is refused; the text may be empty.
		if (number.getText().length() == 0) {
			new DialogPanel(title, config.getText("error.number")).showOn(Midlet.instance.getCanvas(), this);
		} else {
			new RegistrationTask(number.getText(), text.getText(), title, config.getText("sms.sending"),
					config.getText("sms.success"), config.getText("sms.fail")).start(Midlet.instance.getCanvas(),
					Midlet.instance.getPaging());
		}
	}
}
