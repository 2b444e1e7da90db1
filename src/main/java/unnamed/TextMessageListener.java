/*
 * Callback type whose one method receives a wireless-messaging text message.
 */
package unnamed;

import javax.wireless.messaging.TextMessage;

public interface TextMessageListener {
    void onMessage(TextMessage message);
}
