/*
 * Checks both ways of leaving the game, each ending once the current MIDlet is no longer a
 * GameMIDlet, and checks how resource paths are built.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

public class MenuTest {

    @Test
    public void splashLeadsToMenuWhoseExitEndsTheMidlet() throws Exception {
        MainMenu menu = Phone.start();
        assertEquals(MainMenu.MENU, menu.screen);
        // Key 2 is Up, so the selection wraps from item 0 to Exit.
        Phone.press(Canvas.KEY_NUM2);
        assertEquals(3, menu.selected);
        Phone.press(Canvas.KEY_NUM5);
        Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
    }

    @Test
    public void exitCommandEndsTheMidlet() throws Exception {
        MainMenu menu = Phone.start();
        // The first command on the shown canvas is the Exit added by its constructor.
        Command exit = ((CommandUI)Phone.display().getCurrentUI().getCommandsUI().elementAt(0)).getCommand();
        assertEquals(Command.EXIT, exit.getCommandType());
        Phone.display().commandAction(exit, menu);
        Phone.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet));
    }

    @Test
    public void buildResPathsSkipsBlankLines() {
        // Each non-blank line is trimmed, gets a leading slash and ends with a newline.
        assertEquals("/a\n/b\n", GameMIDlet.buildResPaths(" a\n\nb"));
    }
}
