/*
 * Opens an SMS connection on the given port in a thread that start creates, and loops on receive,
 * passing each text message to the listener when one is set. Non-text messages and messages
 * received while no listener is set are dropped. Because thread is never reset, each instance
 * creates at most one thread, and notifyIncomingMessage only starts it if that has not happened.
 * An IOException ends the loop, after which the connection is closed.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * Receives SMS text messages on a port in a background thread and passes
 * them to a listener.
 */
public final class SmsListener
implements Runnable, MessageListener {

    private int port;

    private TextMessageListener listener = null;

    private Thread thread = null;

    /**
     * Set true when run starts, and this class never sets it false, so only an IOException ends
     * the loop.
     */
    private boolean running = true;

    public SmsListener(int port) {
        this.port = port;
    } // SmsListener

    public final void start() {
        if (this.thread == null) {
            this.thread = new Thread(this);
            thread.start();
        }
    } // start

    public final void notifyIncomingMessage(MessageConnection connection) {
        start();
    } // notifyIncomingMessage

    public final void run() {
        running = true;

        MessageConnection conn = null;

        try {
            conn = (MessageConnection) Connector.open(
                    new StringBuffer("sms://:").append(port).toString());
            // Incoming messages then call notifyIncomingMessage, which does nothing once the
            // thread exists.
            conn.setMessageListener(this);

            // receive
            Message message;
            while (running) {
                if ((message = conn.receive()) != null
                		&& message instanceof TextMessage
                        && listener != null) {
                    listener.onMessage((TextMessage) message);
                } // if != null
            } // while

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        if(conn != null) {
            try {
                conn.close();
            } catch(Exception ce) {
                ce.printStackTrace();
            }
        }
    } // run

    public final void setListener(TextMessageListener listener) {
        this.listener = listener;
    }
} // SmsListener
