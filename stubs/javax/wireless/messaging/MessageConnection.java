package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for the phone's messaging API (JSR 120): a connection that makes and sends messages.
 */
public interface MessageConnection extends Connection {

    public abstract Message newMessage(String type);

    public abstract void send(Message message) throws IOException;
}
