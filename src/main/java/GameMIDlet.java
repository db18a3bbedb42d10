/*
 * Entry MIDlet: its constructor builds the main menu and then a splash canvas, which starts its
 * own thread at once. startApp shows the splash while it is still active and the menu otherwise,
 * pauseApp forwards to the menu's hideNotify, and an EXIT command runs the menu's exit step before
 * destroying the MIDlet. buildResPaths is a standalone helper that turns newline-separated names
 * into slash-prefixed lines.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
    implements CommandListener {

    private Display display;
    private MainMenu menu = null;
    private SplashCanvas splash = null;

    public GameMIDlet() {
        display = Display.getDisplay(this);
        menu = new MainMenu(this);
        splash = new SplashCanvas(this, menu);
    }

    public void startApp() {
        // The splash clears active when its last phase ends, so a resume after that point shows
        // the menu instead.
        if(splash.active) {
            display.setCurrent(splash);
            return;
        }
        display.setCurrent(menu);
    }

    public void pauseApp() {
        menu.hideNotify();
    }

    public void destroyApp(boolean flag) {
    }


    public void commandAction(Command command, Displayable displayable) {
        if(command.getCommandType() == Command.EXIT) {
            MainMenu.onExit();
            destroyApp(true);
            notifyDestroyed();
        }
    }

    /**
     * Example: "a.png\n  \nb" gives "/a.png\n/b\n"; each entry is trimmed, blank or
     * whitespace-only lines are dropped, and every kept entry ends with a newline, including the
     * last.
     */
    public static String buildResPaths(String s) {
        StringBuffer stringbuffer = new StringBuffer();
        for(int start = 0; start < s.length();) {
            int end;
            if((end = s.indexOf('\n', start)) == -1) {
                end = s.length();
            }
            String entry;
            if((entry = s.substring(start, end).trim()).length() > 0) {
                stringbuffer.append("/").append(entry).append("\n");
                System.out.println(new StringBuffer("appendResPath: ").append(entry).toString());
            }
            start = end + 1;
        }

        return stringbuffer.toString();
    }
}
