/*
 * Plays a round to reach the points prompt, points the sms connection at a temporary outbox file
 * through sms.outbox, and answers network access with Yes. The prompt's private state is then read
 * by reflection to follow the send to Success or Failed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SubmitTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainMenu menu;

    private File outbox;

    @Before
    public void playRound() throws Exception {
        menu = Phone.start();
        Phone.playRound(menu);
        outbox = new File(folder.getRoot(), "outbox.txt");
        // Set before any send, since the connection reads it on each send.
        System.setProperty("sms.outbox", outbox.getPath());
        // Yes to network access leads to the points' confirmation.
        Phone.press(-6);
        Phone.waitFor(() -> promptState() == 1);
    }

    private byte promptState() {
        try {
            // Reflection, because state is private to PromptScreen.
            Field state = PromptScreen.class.getDeclaredField("state");
            state.setAccessible(true);
            return state.getByte(menu.prompt);
        } catch(ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // Yes to submit, then waits for the send to end on Success (3) or Failed (4).
    private byte submit() throws Exception {
        Phone.press(-6);
        Phone.waitFor(() -> promptState() > 2);
        return promptState();
    }

    @Test
    public void pointsReachTheOutboxAndOkReturnsToMenu() throws Exception {
        assertEquals(3, submit());
        // The line holds the address, a space and the payload, which carries the round's 10
        // points.
        assertEquals("1060000000 #YOUR_APP_ID#10#\n", new String(Files.readAllBytes(outbox.toPath()), "UTF-8"));
        Phone.press(-6);
        Phone.waitFor(() -> menu.screen == MainMenu.MENU);
    }

    @Test
    public void unwritableOutboxEndsOnFailed() throws Exception {
        // A file in a missing folder makes the writer throw, so the send ends on Failed.
        System.setProperty("sms.outbox", new File(folder.getRoot(), "missing/outbox.txt").getPath());
        assertEquals(4, submit());
    }

    @Test
    public void noAtNetworkAccessRaisesOnNo() {
        StringBuilder calls = new StringBuilder();
        // The proxy records the name of each listener method called, with no MIDlet attached.
        PromptScreen prompt = new PromptScreen(128, 160, -6, -7, null, (PromptListener)Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {PromptListener.class},
                (proxy, method, args) -> calls.append(method.getName())));
        prompt.resetMode((byte)2);
        prompt.setState((byte)0);
        prompt.addPressed(-7);
        // The pressed key is only acted on when update runs.
        prompt.update();
        assertEquals("onNo", calls.toString());
    }

    @Test
    public void noAtSubmitReturnsToMenuAndSendsNothing() throws Exception {
        // No at the confirmation returns to the menu before any send, so the outbox file is never
        // created.
        Phone.press(-7);
        Phone.waitFor(() -> menu.screen == MainMenu.MENU);
        assertFalse(outbox.exists());
    }
}
