/*
 * Checks that the help and credits pages scroll within 0..pages using both digit keys and game
 * actions, that the back key returns to the menu and that reopening a page starts at the top.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class TextScreenTest {

    private MainMenu menu;

    @Before
    public void start() throws Exception {
        menu = Phone.start();
    }

    @Test
    public void helpScrollsWithinItsPagesAndBackReturnsToMenu() throws Exception {
        Phone.choose(menu, 1);
        assertEquals(MainMenu.HELP, menu.screen);
        assertEquals(0, menu.textScreen.scrollOffset);
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(1, menu.textScreen.scrollOffset);
        // Pressing Down two more times than there are pages shows that the offset stops at the
        // page count.
        for(int i = 0; i < menu.textScreen.helpPages + 2; i++) {
            Phone.press(menu.getKeyCode(Canvas.DOWN));
        }
        assertEquals(menu.textScreen.helpPages, menu.textScreen.scrollOffset);
        Phone.press(Canvas.KEY_NUM2);
        assertEquals(menu.textScreen.helpPages - 1, menu.textScreen.scrollOffset);
        // Pressing Up past the top shows that the offset stops at zero.
        for(int i = 0; i < menu.textScreen.helpPages + 2; i++) {
            Phone.press(menu.getKeyCode(Canvas.UP));
        }
        assertEquals(0, menu.textScreen.scrollOffset);
        Phone.press(-7);
        assertEquals(MainMenu.MENU, menu.screen);
    }

    @Test
    public void creditsStopAtTheirPageCount() throws Exception {
        Phone.choose(menu, 2);
        assertEquals(MainMenu.CREDITS, menu.screen);
        for(int i = 0; i < menu.textScreen.creditsPages + 2; i++) {
            Phone.press(Canvas.KEY_NUM8);
        }
        assertEquals(menu.textScreen.creditsPages, menu.textScreen.scrollOffset);
        Phone.press(-7);
        assertEquals(MainMenu.MENU, menu.screen);
        Phone.choose(menu, 1);
        // Help opens at the top even though credits were scrolled just before.
        assertEquals(0, menu.textScreen.scrollOffset);
    }
}
