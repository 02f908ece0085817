/* Stand-in for JSR-120 (see MessageConnection): only the members the game calls. */
package javax.wireless.messaging;

public interface BinaryMessage extends Message {
    byte[] getPayloadData();

    void setPayloadData(byte[] data);
}
