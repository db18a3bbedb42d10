/*
 * A key-driven confirm-and-submit dialog painted onto a caller's Graphics. addPressed and
 * addReleased queue key flags; update copies them into the current frame, advances a five-state
 * machine (access prompt, score prompt, waiting, success, failure) and calls the listener, while
 * drawPrompt paints the text and soft-key labels for the current state. Confirming the score
 * prompt starts a SubmitThread, which writes the send result back through the static accessors
 * while state 2 polls sendFinished. Input queued before an update is seen by that update only.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class PromptScreen {

    private static final Font font;
    private static final int lineHeight;
    private int screenWidth;
    private int screenHeight;
    private String leftLabel;
    private String rightLabel;
    /**
     * Screen state 0 to 4; setState keeps it and the soft-key labels in step.
     */
    private byte state;
    /**
     * Chooses what Yes does in state 0: modes 0 and 1 start a thread and call onYes, mode 2 moves
     * to the score prompt.
     */
    private byte mode;
    public static boolean sessionReady;
    private int noKeyCode;
    private int yesKeyCode;
    /**
     * keysHeld gains presses and loses releases across frames; keysPressed and keysReleased hold
     * only this frame's edges; the pending masks collect input between update calls.
     */
    private int keysHeld;
    private int keysPressed;
    private int keysReleased;
    private int pendingPressed;
    private int pendingReleased;

    private int points;

    /**
     * Written by SubmitThread through the static setters and read by update in state 2.
     */
    private boolean sendSucceeded = false;

    private boolean sendFinished = false;

    private PromptListener listener = null;

    static boolean submitting;

    public PromptScreen(int screenWidth, int screenHeight, int selectKey, int fireKey,
    		MIDlet midlet, PromptListener listener)
    {
        leftLabel = "";
        rightLabel = "";
        sendSucceeded = false;
        sendFinished = false;
        this.listener = null;
        this.screenWidth = 128;
        this.screenHeight = 160;
        // Key codes 6 and 7, compared by magnitude in keyToFlag, are the Yes and No keys.
        noKeyCode = 7;
        yesKeyCode = 6;
        this.listener = listener;
        
        String blobA = "AAC0ilKc64YqX+OTq/PNHAZUUQ0=";
        String code = "YOUR_APP_ID";
        int number = 10160;
        String name = "1942";
        
        // The tag set here is embedded in every score message SmsSender builds.
        SmsSender.setPlayerTag(code);
    }

    public final void setPoints(int points) {
        this.points = points;
    }

    public final void resetMode(byte mode) {
        this.mode = 2;
    }

    // Key codes are compared without sign: yesKeyCode maps to flag 1, noKeyCode to flag 2.
    private final int keyToFlag(int keyCode) {
        // Example: key code -6 gives magnitude 6 and flag 1; any code other than 6, 7, -6 or -7
        // gives 0, so it adds nothing to the pending masks.
        int magnitude;
        if((magnitude = keyCode > 0 ? keyCode : -keyCode) == yesKeyCode) {
            return 1;
        }
        return magnitude != noKeyCode ? 0 : 2;
    }

    public final void addPressed(int keyCode) {
        // ORed in, so every distinct key pressed between two updates counts, while repeats of one
        // key collapse to a single flag.
        pendingPressed |= keyToFlag(keyCode);
    }

    public final void addReleased(int keyCode) {
        pendingReleased |= keyToFlag(keyCode);
    }

    /**
     * True only on the update in which the key went down, not while it stays held.
     */
    private final boolean isPressed(int mask) {
        boolean flag;
        if((keysPressed & mask) != 0) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Yes/No labels in states 0 and 1, none while waiting, OK alone in states 3 and 4; any other
     * value keeps the old labels.
     */
    public final void setState(byte newState) {
        state = newState;
        switch(state) {
        case 0: // '\0'
            setLabels("Yes", "No");
            break;

        case 1: // '\001'
            setLabels("Yes", "No");
            break;

        case 2: // '\002'
            setLabels("", "");
            break;

        case 3: // '\003'
            setLabels("OK", "");
            break;

        case 4: // '\004'
            setLabels("OK", "");
            break;
        }
    }

    public final void update() {
        // Example: held 1, then a press of 2 and a release of 1 gives pressed 2, released 1 and
        // held (1|2)&~1 = 2.
        keysPressed = pendingPressed;
        keysReleased = pendingReleased;
        keysHeld |= keysPressed;
        keysHeld &= ~keysReleased;
        // Cleared so each edge is seen by exactly one update.
        pendingPressed = 0;
        pendingReleased = 0;
        switch(state) {
        case 0: // '\0'
            if(isPressed(1)) {
                switch(mode) {
                case 0: // '\0'
                    (new ConfirmThread(this)).start();
                    listener.onYes();
                    break;

                case 1: // '\001'
                    (new DeclineThread(this)).start();
                    listener.onYes();
                    break;

                case 2: // '\002'
                    // Mode 2 skips the listener and goes straight to the score prompt.
                    sessionReady = true;
                    setState((byte)1);
                    break;
                }
            } else if(isPressed(2)) {
                listener.onNo();
            }
            break;

        case 1: // '\001'
            if(isPressed(1)) {
                submitting = true;
                // Cleared before the thread starts, so state 2 cannot read the last send's result.
                sendFinished = false;
                // Entering state 2 before the thread starts means a second Yes cannot launch
                // another send, since state 2 ignores keys.
                setState((byte)2);
                (new SubmitThread(this)).start();
            } else if(isPressed(2)) {
                listener.onNo();
            }
            break;

        case 2: // '\002'
            // Stays in state 2 until SubmitThread sets sendFinished; that thread stores the result
            // flag before setting it.
            if(sendFinished) {
                if(sendSucceeded) {
                    setState((byte)3);
                }
				else 
					setState((byte)4);
            }
            break;

        case 3: // '\003'
            // Only OK leaves the result screens; No does nothing here.
            if(isPressed(1)) {
                listener.onSuccess();
            }
            break;

        case 4: // '\004'
            if(isPressed(1)) {
                listener.onFailure();
            }
            break;
        }
    }

    private void setLabels(String left, String right)
    {
        leftLabel = left;
        rightLabel = right;
    }

    /**
     * Clears to black, draws the state text centred with anchor 17 (TOP|HCENTER), then the soft
     * labels in the bottom corners with 36 (BOTTOM|LEFT) and 40 (BOTTOM|RIGHT).
     */
    public final void drawPrompt(Graphics g) {
        g.setFont(font);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        switch(state) {
		case 0: // '\0'
            g.setColor(0xffffff);
            int centerX = screenWidth >> 1;
            int centerY = screenHeight >> 1;
            // With line height h, the three lines sit at centre minus (h+5), centre, and centre
            // plus (h+5).
            int spacing = lineHeight + 5;
            g.drawString("Internet required", centerX, centerY - spacing, 17);
            g.drawString("Interactive", centerX, centerY, 17);
            g.drawString("Access?", centerX, centerY + spacing, 17);
            break;

        case 1: // '\001'
            g.setColor(0xffffff);
            int midX = screenWidth >> 1;
            int lineStep = lineHeight + 5;
            // The score prompt starts at y 50 and drops by line height plus 5 for each further
            // line.
            g.drawString(new StringBuffer("Points:").append(points).toString(), midX, 50, 17);
            g.drawString("Submit?", midX, 50 + lineStep, 17);
            g.drawString("Yes to submit", midX, 50 + (lineStep << 1), 17);
            g.drawString("No to return", midX, 50 + lineStep * 3, 17);
            break;

        case 2: // '\002'
            g.setColor(0xffffff);
            g.drawString("Please wait...", screenWidth >> 1, screenHeight >> 1, 17);
            break;

        case 3: // '\003'
            g.setColor(0xffffff);
            g.drawString("Success", screenWidth >> 1, screenHeight >> 1, 17);
            break;

        case 4: // '\004'
            g.setColor(0xffffff);
            g.drawString("Failed", screenWidth >> 1, screenHeight >> 1, 17);
            break;
        }
        g.setColor(0xffffff);
        g.drawString(leftLabel, 5, screenHeight, 36);
        g.drawString(rightLabel, screenWidth - 5, screenHeight, 40);
    }

    /**
     * These static accessors let SubmitThread reach the private score and send fields; the two
     * setters run on that thread, not the one calling update.
     */
    static void setSendFinished(PromptScreen popup, boolean flag) {
        popup.sendFinished = flag;
    }

    static int getPoints(PromptScreen popup) {
        return popup.points;
    }

    static void setSendSucceeded(PromptScreen popup, boolean flag) {
        popup.sendSucceeded = flag;
    }

    static {
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        font.charWidth('\u597D');
        lineHeight = font.getHeight();
        sessionReady = true;
        submitting = false;
    }

}
