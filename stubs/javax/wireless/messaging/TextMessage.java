/** Stand-in for JSR-120 (no registry serves it): a message carrying text. */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	String getPayloadText();

	void setPayloadText(String text);
}
