/** Stand-in for JSR-120 (no registry serves it): a message and the address it goes to. */
package javax.wireless.messaging;

/**
 * JSR-120 also declares setAddress and getTimestamp; this stub lacks them.
 */
public interface Message {
	String getAddress();
}
