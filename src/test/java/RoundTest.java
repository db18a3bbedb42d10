/*
 * Plays rounds on the headless device. Most tests pause the round so the loop thread stops
 * stepping, then call step themselves, which makes frame counts exact.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class RoundTest {

    private MainMenu menu;

    @Before
    public void start() throws Exception {
        menu = Phone.start();
    }

    @Test
    public void shotScoresTenAndTouchEndsRoundWithItsPoints() throws Exception {
        Phone.playRound(menu);
        // One shot gives 10 points, and the later touch hands those same 10 to the prompt.
        assertEquals(10, menu.points);
        assertFalse(MainMenu.inGame);
        assertEquals(MainMenu.PROMPT, menu.screen);
        assertEquals(10, PromptScreen.getPoints(menu.prompt));
    }

    @Test
    public void touchDuringRollDoesNoHarm() throws Exception {
        Phone.choose(menu, 0);
        // Starts a 20-step roll.
        Phone.press(Canvas.KEY_NUM0);
        Phone.pause(menu);
        menu.enemies.addElement(new int[] {menu.planeX, menu.planeY});
        // The enemy falls 2 pixels a step, so it leaves the plane's 12-pixel box after 6 steps,
        // while the roll is still running.
        for(int i = 0; i < 20; i++) {
            menu.step();
        }
        assertEquals(0, menu.rollTicks);
        assertTrue(MainMenu.inGame);
        assertEquals(MainMenu.PLAY, menu.screen);
    }

    @Test
    public void planeStopsAtTheAreaEdges() throws Exception {
        Phone.choose(menu, 0);
        // Key 9 steers down-right; 60 steps of 3 pixels cover the 116 and 148 pixels needed.
        steerPaused(Canvas.KEY_NUM9);
        assertEquals(128 - MainMenu.PLANE, menu.planeX);
        assertEquals(160 - MainMenu.PLANE, menu.planeY);
        // Last, as enemies enter at the top.
        steerPaused(Canvas.KEY_NUM1);
        assertEquals(0, menu.planeX);
        assertEquals(0, menu.planeY);
    }

    // Holds the key, pauses the round, then steps it far enough to cross the area.
    private void steerPaused(int key) throws Exception {
        Phone.hold(key);
        Phone.pause(menu);
        for(int i = 0; i < 60; i++) {
            // Enemies are cleared before each step, so none can end the round.
            menu.enemies.removeAllElements();
            menu.step();
        }
    }

    @Test
    public void pausedRoundWaitsForAKey() throws Exception {
        Phone.choose(menu, 0);
        Phone.hold(menu.getKeyCode(Canvas.LEFT));
        // The Left key stays held, but the pause stops all movement until the next key.
        Phone.midlet().pauseApp();
        Thread.sleep(150);
        int x = menu.planeX;
        Thread.sleep(300);
        assertEquals(x, menu.planeX);
        // Key 4 both resumes the round and steers left.
        Phone.hold(Canvas.KEY_NUM4);
        Phone.waitFor(() -> menu.planeX < x);
    }

    @Test
    public void helpDuringRoundReturnsToIt() throws Exception {
        Phone.choose(menu, 0);
        Phone.pause(menu);
        int x = menu.planeX;
        // The key resumes the round, but its release zeroes dx and dy, so the plane has not moved
        // when play comes back.
        Phone.press(-6);
        assertEquals(MainMenu.HELP, menu.screen);
        assertTrue(MainMenu.inGame);
        Phone.press(-7);
        assertEquals(MainMenu.PLAY, menu.screen);
        assertEquals(x, menu.planeX);
    }
}
