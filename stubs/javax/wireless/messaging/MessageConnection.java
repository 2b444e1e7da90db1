/** Stand-in for JSR-120 (no registry serves it): an <tt>sms://</tt> connection that sends and receives messages. */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * JSR-120 also declares a two-argument newMessage and numberOfSegments; this stub does not.
 */
public interface MessageConnection extends Connection {
	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message message) throws IOException;

	Message receive() throws IOException;

	void setMessageListener(MessageListener listener) throws IOException;
}
