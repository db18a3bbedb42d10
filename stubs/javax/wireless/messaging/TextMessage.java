package javax.wireless.messaging;

/**
 * Stand-in for the phone's messaging API (JSR 120): a message whose payload is text.
 */
public interface TextMessage extends Message {

    public abstract void setPayloadText(String text);
}
