/*
 * Sends one text message to an SMS number on a background thread: start shows a progress dialog on
 * the canvas and then runs the send, and run swaps the dialog's text for the success or failure
 * message once the send has ended.
 */
package org.landarix;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.DialogPanel;
import unnamed.MainCanvas;
import unnamed.PagingPane;

/**
 * Sends a text by SMS in its own thread, with a dialog showing the progress and then the result.
 */
final class RegistrationTask implements Runnable {
	private final String smsNumber, data, title, msg, success, fail;
	private DialogPanel dialog;

	RegistrationTask(String smsNumber, String data, String title, String msg, String success, String fail) {
		this.smsNumber = smsNumber;
		this.data = data;
		this.title = title;
		this.msg = msg;
		this.success = success;
		this.fail = fail;
	}

	void start(MainCanvas canvas, PagingPane paging) {
		dialog = new DialogPanel(title, msg, 33);
		dialog.showOn(canvas, paging);
		new Thread(this).start();
	}

	public void run() {
		boolean sent = false;
		MessageConnection connection = null;
		try {
			connection = (MessageConnection) Connector.open("sms://" + smsNumber);
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(data);
			connection.send(message);
			sent = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The close is kept apart from the send, so a failing close cannot turn a sent message
		// into a failure; the connection stays null if opening threw.
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.update(title, sent ? success : fail, 34, null, "OK", "Cancel");
	}
}
