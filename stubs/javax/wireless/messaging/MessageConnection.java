/*
 * Stand-in for JSR-120 (Wireless Messaging API), which no package registry serves here: only the
 * members the game calls. Nothing in the game opens an SMS connection at run time.
 */
package javax.wireless.messaging;

import java.io.IOException;
import javax.microedition.io.Connection;

/**
 * JSR-120 also declares newMessage(type, address) and numberOfSegments; this stub has neither.
 */
public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";
    String BINARY_MESSAGE = "binary";

    Message newMessage(String type);

    void send(Message msg) throws IOException;

    Message receive() throws IOException;

    void setMessageListener(MessageListener listener) throws IOException;
}
