/**
 * Stand-in SMS network on this machine, found by MicroEmulator's Connector.open for <tt>sms:</tt>
 * (the host has no JSR-120). A sent message is kept in {@link #sent} and logged; one sent to a port
 * that a <tt>sms://:port</tt> connection listens on reaches that connection.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {
	/** Every message sent, oldest first (TextMessage: getAddress, getPayloadText). */
	public static final Vector sent = new Vector();

	/** Only a test sets it: the network then refuses every message. */
	public static boolean refuse;

	private static final Hashtable ports = new Hashtable();

	private String address;
	private String port;
	private final Vector inbox = new Vector();
	private MessageListener listener;
	private boolean closed;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		address = name;
		if (name.startsWith("sms://:")) {
			port = name.substring(7);
			synchronized (ports) {
				if (ports.containsKey(port)) {
					throw new IOException("port in use: " + port);
				}
				ports.put(port, this);
			}
		}
		return this;
	}

	/**
	 * The type is ignored and a text message is always returned, unlike JSR-120, where a binary or
	 * multipart type gives that kind of message.
	 */
	public Message newMessage(String type) {
		return new Text(port == null ? address : null);
	}

	/**
	 * A closed connection still sends here, whereas JSR-120 send throws IOException on a closed
	 * connection.
	 */
	public void send(Message message) throws IOException {
		String to = message.getAddress();
		if (refuse) {
			throw new IOException("SMS stand-in: the network refused the message to " + to);
		}
		sent.addElement(message);
		System.out.println("SMS stand-in: sent to " + to + ": " + ((TextMessage) message).getPayloadText());
		int colon = to.indexOf(':', 6);
		Connection receiver = colon < 0 ? null : (Connection) ports.get(to.substring(colon + 1));
		if (receiver != null) {
			receiver.deliver(message);
		}
	}

	private void deliver(Message message) {
		MessageListener told;
		synchronized (this) {
			inbox.addElement(message);
			notifyAll();
			told = listener;
		}
		if (told != null) {
			told.notifyIncomingMessage(this);
		}
	}

	public synchronized Message receive() throws IOException {
		while (inbox.isEmpty()) {
			if (closed || port == null) {
				throw new InterruptedIOException("SMS stand-in: not listening");
			}
			try {
				wait();
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
		}
		Message message = (Message) inbox.firstElement();
		inbox.removeElementAt(0);
		return message;
	}

	public synchronized void setMessageListener(MessageListener listener) {
		this.listener = listener;
	}

	public synchronized void close() {
		closed = true;
		if (port != null) {
			ports.remove(port);
		}
		notifyAll();
	}

	private static final class Text implements TextMessage {
		private final String address;
		private String text;

		Text(String address) {
			this.address = address;
		}

		public String getAddress() {
			return address;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
