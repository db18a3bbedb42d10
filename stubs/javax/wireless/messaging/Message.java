package javax.wireless.messaging;

/**
 * Stand-in for the phone's messaging API (JSR 120), which no registry serves: a message that a
 * MessageConnection makes and sends.
 */
public interface Message {
}
