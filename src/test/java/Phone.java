import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs GameMIDlet on MicroEmulator's headless device, as the phone would, and feeds keys to the
 * shown canvas.
 */
final class Phone {

    /**
     * Starts the MIDlet and waits for the splash to hand over to the main menu.
     */
    static MainMenu start() throws InterruptedException {
        // Stops the loop of a MIDlet that an earlier test left running.
        MainMenu.onExit();
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
        waitFor(() -> current() instanceof MainMenu);
        return (MainMenu)current();
    }

    static MIDletAccess midlet() {
        return MIDletBridge.getMIDletAccess();
    }

    static DisplayAccess display() {
        return midlet().getDisplayAccess();
    }

    static Displayable current() {
        MIDletAccess access = midlet();
        return access == null || access.getDisplayAccess() == null ? null : display().getCurrent();
    }

    static void press(int key) throws InterruptedException {
        display().keyPressed(key);
        display().keyReleased(key);
        settle();
    }

    static void hold(int key) throws InterruptedException {
        display().keyPressed(key);
        settle();
    }

    /**
     * Waits until the keys sent so far have been handled.
     */
    static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        display().getDisplay().callSerially(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while(!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Moves the highlight to the menu item and chooses it with Fire.
     */
    static void choose(MainMenu menu, int item) throws InterruptedException {
        while(menu.selected != item) {
            press(Canvas.KEY_NUM8);
        }
        press(menu.getKeyCode(Canvas.FIRE));
    }

    /**
     * Pauses the round as the phone does (pauseApp), then clears the sky so a test can place its
     * own enemies and step the round itself.
     */
    static void pause(MainMenu menu) throws InterruptedException {
        midlet().pauseApp();
        // Lets a pass of the game loop that had begun finish.
        Thread.sleep(150);
        menu.bullets.removeAllElements();
        menu.enemies.removeAllElements();
    }

    /**
     * Starts a round, shoots down one enemy placed above the plane, then lets another touch it.
     */
    static void playRound(MainMenu menu) throws InterruptedException {
        choose(menu, 0);
        pause(menu);
        menu.enemies.addElement(new int[] {menu.planeX, menu.planeY - 40});
        for(int i = 0; i < 30 && menu.points == 0; i++) {
            menu.step();
        }
        menu.enemies.addElement(new int[] {menu.planeX, menu.planeY});
        menu.step();
    }
}
