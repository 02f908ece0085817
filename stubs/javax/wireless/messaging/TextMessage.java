/* Stand-in for JSR-120 (see MessageConnection): only the members the game calls. */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    String getPayloadText();

    void setPayloadText(String text);
}
