import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {

    public static void setPlayerTag(String s) {
        playerTag = s;
    }

    // Message format: #<playerTag>#<score>#
    public static boolean sendScore(int score) {
        String destAddr = "1060000000";
        String msgPrefix = "#";
        // Example: tag T and score 120 give #T#120#.
        StringBuffer buf = new StringBuffer().append(msgPrefix).append(playerTag).append(msgPrefix).append(score).append(msgPrefix);
        return sendSms(destAddr, buf.toString());
    }

    private static boolean sendSms(String address, String text) {
       String destination = new StringBuffer("sms://").append(address).toString();
 	   MessageConnection connection = null;        
       try {
            connection = (MessageConnection)Connector.open(destination);
            TextMessage textmessage = (TextMessage) connection.newMessage("text");
            textmessage.setPayloadText(text);
            connection.send(textmessage);
        }
        catch(Exception exception) {
            return false;
        }
        finally {
            if(connection != null)
                try {
                    connection.close();
                }
                catch(IOException ioexception) {
                    ioexception.printStackTrace();
                }
        }
        // Reached only when no exception was thrown.
        return true;
    }

    private static String playerTag = "";

}
