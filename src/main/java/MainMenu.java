/*
 * Runs the game's one canvas: a loop in run steps a round or updates the prompt about every 50 ms
 * and repaints, while the key handlers move between the menu, text pages, play and the prompt by
 * setting screen. step and paintRound share the plane position and the bullet and enemy vectors,
 * and both are synchronized on this canvas, so a frame is never drawn while a step is moving them.
 * choose must reset the round's state before screen becomes PLAY. A touch in step passes the
 * points to the PromptScreen, whose listener callbacks bring the player back to the menu. The
 * running flag is static, so onExit stops the loop of whichever instance is running.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * The main canvas. One screen at a time on the fixed 128x160 area: the main menu, help, credits, a
 * round of play and the points prompt. SplashCanvas makes it current and starts it as a thread.
 */
public final class MainMenu extends Canvas
    implements Runnable, PromptListener {

    /**
     * Values of screen: paint and keyPressed switch on all five, while run only acts on PLAY and
     * PROMPT.
     */
    static final byte MENU = 0;
    static final byte HELP = 1;
    static final byte CREDITS = 2;
    static final byte PLAY = 3;
    static final byte PROMPT = 4;

    /**
     * Side of the player's and the enemies' planes, in pixels.
     */
    static final int PLANE = 12;

    /**
     * Set when a round starts and cleared when a touch ends it; it stays true while help is open
     * from a round, which is how the back key knows to return to PLAY.
     */
    public static boolean inGame = false;

    /**
     * The constructor sets it, so a new canvas rearms a loop that onExit stopped.
     */
    private static boolean running = false;

    private static final String[] items = {"Start", "Help", "Credits", "Exit"};

    /**
     * Fixed size used for clamping, spawning and drawing, while the text and prompt screens are
     * sized from getWidth and getHeight.
     */
    private int width = 128;

    private int height = 160;

    private GameMIDlet midlet = null;

    byte screen = MENU;
    /**
     * Index into items, kept in 0..3 by wrapping.
     */
    int selected;

    TextScreen textScreen = null;
    PromptScreen prompt = null;

    private final Random random = new Random();
    int planeX;
    int planeY;
    private int dx;
    private int dy;
    int points;
    /**
     * Frames of roll left; while it is above zero, touches do no harm.
     */
    int rollTicks;
    private boolean paused;
    /**
     * Steps of the current round: a bullet leaves every 5th step and an enemy enters every 20th.
     */
    private int frame;
    // Each bullet and enemy is an int[] {x, y}.
    final Vector bullets = new Vector();
    final Vector enemies = new Vector();

    public MainMenu(GameMIDlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        addCommand(new Command("Exit", Command.EXIT, 1));
        // The Exit command is handled by the MIDlet, not by this canvas.
        setCommandListener(midlet);
        textScreen = new TextScreen(getWidth(), getHeight());
        // The prompt gets the same -6 and -7 key codes that this class uses to open help and to go
        // back.
        prompt = new PromptScreen(getWidth(), getHeight(), -6, -7, midlet, this);
        // Must be true before run starts, or the loop exits at once.
        running = true;
    }

    static GameMIDlet getMidlet(MainMenu menu) {
        return menu.midlet;
    }

    /**
     * Ends the loop in run after its current pass.
     */
    static void onExit() {
        running = false;
    }

    public final void run() {
        while(running) {
            try {
                // A paused round neither moves nor spawns, but it is still repainted.
                if(screen == PLAY && !paused) {
                    step();
                } else if(screen == PROMPT) {
                    prompt.update();
                }
                repaint();
                Thread.sleep(50L);
            } catch(InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        }
    }

    /**
     * A round that loses the screen is paused until the next key.
     */
    public final void hideNotify() {
        if(screen == PLAY) {
            paused = true;
        }
    }

    protected final void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        // Digit keys 2 and 8 act as Up and Down on every screen, alongside the game actions.
        boolean up = action == UP || keyCode == KEY_NUM2;
        boolean down = action == DOWN || keyCode == KEY_NUM8;
        switch(screen) {
        case MENU:
            if(up) {
                // Adding length before subtracting keeps the value non-negative: from 0, (0 + 4 -
                // 1) % 4 gives 3, the Exit item.
                selected = (selected + items.length - 1) % items.length;
            } else if(down) {
                selected = (selected + 1) % items.length;
            } else if(action == FIRE || keyCode == KEY_NUM5) {
                choose();
            }
            break;

        case HELP:
        case CREDITS:
            // pages is the largest allowed offset, so the offset ranges over 0..pages inclusive.
            int pages = screen == HELP ? textScreen.helpPages : textScreen.creditsPages;
            if(up && textScreen.scrollOffset > 0) {
                textScreen.scrollOffset--;
            } else if(down && textScreen.scrollOffset < pages) {
                textScreen.scrollOffset++;
            } else if(keyCode == -7) {
                // Help opened from a round goes back to it.
                screen = inGame ? PLAY : MENU;
            }
            break;

        case PLAY:
            // Any key resumes a paused round.
            paused = false;
            if(keyCode == -6) {
                openText(HELP);
            } else if(keyCode == KEY_NUM0) {
                // A roll cannot be extended: pressing 0 while rolling does nothing.
                if(rollTicks == 0) {
                    rollTicks = 20;
                }
            } else if(keyCode >= KEY_NUM1 && keyCode <= KEY_NUM9) {
                // Keys 1 to 9 form a 3x3 grid around the plane; 5 stops it.
                dx = (keyCode - KEY_NUM1) % 3 - 1;
                // For example, key 9 gives index 8, so dx = 8 % 3 - 1 = 1 and dy = 8 / 3 - 1 = 1
                // (down-right), and key 4 gives dx = -1, dy = 0.
                dy = (keyCode - KEY_NUM1) / 3 - 1;
            } else if(action == UP || action == DOWN) {
                dx = 0;
                dy = action == UP ? -1 : 1;
            } else if(action == LEFT || action == RIGHT) {
                dx = action == LEFT ? -1 : 1;
                dy = 0;
            }
            break;

        case PROMPT:
            prompt.addPressed(keyCode);
            break;
        }
    }

    protected final void keyReleased(int keyCode) {
        if(screen == PROMPT) {
            prompt.addReleased(keyCode);
        } else if(keyCode != KEY_NUM0) {
            dx = 0;
            dy = 0;
        }
    }

    private void choose() {
        // The cases follow the order of items.
        switch(selected) {
        case 0:
            inGame = true;
            points = 0;
            frame = 0;
            rollTicks = 0;
            paused = false;
            dx = 0;
            dy = 0;
            // The shift binds looser than the minus, so this is (128 - 12) / 2 = 58, centring the
            // plane.
            planeX = width - PLANE >> 1;
            // Starts at 160 - 12 - 8 = 140, 8 pixels above the bottom.
            planeY = height - PLANE - 8;
            // Clears what a previous round left behind.
            bullets.removeAllElements();
            enemies.removeAllElements();
            screen = PLAY;
            break;

        case 1:
            openText(HELP);
            break;

        case 2:
            openText(CREDITS);
            break;

        case 3:
            (new ExitThread(this)).start();
            break;
        }
    }

    private void openText(byte which) {
        // Every opening starts at the top, even if the same page was scrolled before.
        textScreen.scrollOffset = 0;
        screen = which;
    }

    /**
     * One frame of a round: the plane moves and fires, enemies enter and fall, hits score 10 and a
     * touch outside a roll ends the round.
     */
    synchronized void step() {
        // Moves 3 pixels a step and keeps the plane fully inside: x within 0..116, y within
        // 0..148.
        planeX = Math.max(0, Math.min(width - PLANE, planeX + dx * 3));
        planeY = Math.max(0, Math.min(height - PLANE, planeY + dy * 3));
        frame++;
        if(rollTicks > 0) {
            // Counts down to zero, so a roll lasts 20 steps.
            rollTicks--;
        }
        if(frame % 5 == 0) {
            // The 2-pixel bullet starts at the plane's top, centred: planeX + 6 - 1.
            bullets.addElement(new int[] {planeX + (PLANE >> 1) - 1, planeY});
        }
        if(frame % 20 == 0) {
            // nextInt excludes its bound, so x falls in 0..115 and the 12-pixel enemy fits the
            // width; y = -12 starts it just above the area.
            enemies.addElement(new int[] {random.nextInt(width - PLANE), -PLANE});
        }
        // Walking backwards lets elements be removed without skipping the next one.
        for(int i = bullets.size() - 1; i >= 0; i--) {
            int[] bullet = (int[])bullets.elementAt(i);
            bullet[1] -= 6;
            // A bullet is dropped once its 4-pixel height has fully left the top.
            if(bullet[1] < -4) {
                bullets.removeElementAt(i);
            }
        }
        for(int i = enemies.size() - 1; i >= 0; i--) {
            int[] enemy = (int[])enemies.elementAt(i);
            enemy[1] += 2;
            if(enemy[1] >= height) {
                enemies.removeElementAt(i);
                continue;
            }
            for(int j = bullets.size() - 1; j >= 0; j--) {
                int[] bullet = (int[])bullets.elementAt(j);
                // A hit needs the bullet's top-left point inside the enemy's 12x12 box.
                if(bullet[0] >= enemy[0] && bullet[0] < enemy[0] + PLANE
                        && bullet[1] >= enemy[1] && bullet[1] < enemy[1] + PLANE) {
                    bullets.removeElementAt(j);
                    enemies.removeElementAt(i);
                    points += 10;
                    // Marks the enemy as gone, so the touch test below skips it.
                    enemy = null;
                    break;
                }
            }
            // Two 12x12 boxes overlap when both offsets are under 12; an enemy placed exactly on
            // the plane has offsets 0 and 0.
            if(enemy != null && rollTicks == 0
                    && Math.abs(enemy[0] - planeX) < PLANE && Math.abs(enemy[1] - planeY) < PLANE) {
                inGame = false;
                prompt.setPoints(points);
                // Mode 2 leads state 0's Yes to the confirmation.
                prompt.resetMode((byte)2);
                prompt.setState((byte)0);
                screen = PROMPT;
                // Returning ends the frame, so no other enemy is checked after the round is over.
                return;
            }
        }
    }

    public final void paint(Graphics g) {
        switch(screen) {
        case MENU:
            g.setColor(0);
            g.fillRect(0, 0, width, height);
            for(int i = 0; i < items.length; i++) {
                // Items sit 22 pixels apart from y = 40; the highlight bar spans x 24..104.
                int y = 40 + i * 22;
                if(i == selected) {
                    g.setColor(0xff9300);
                    g.fillRect(24, y - 2, width - 48, 18);
                }
                g.setColor(0xffffff);
                // Anchor 17 is HCENTER|TOP.
                g.drawString(items[i], width >> 1, y, 17);
            }
            break;

        case HELP:
            textScreen.paintHelp(g);
            break;

        case CREDITS:
            textScreen.paintCredits(g);
            break;

        case PLAY:
            paintRound(g);
            break;

        case PROMPT:
            prompt.drawPrompt(g);
            break;
        }
    }

    private synchronized void paintRound(Graphics g) {
        // Planes that cross the area's edge are cut there.
        g.setClip(0, 0, width, height);
        g.setColor(0x000060);
        g.fillRect(0, 0, width, height);
        g.setColor(0xffff00);
        for(int i = 0; i < bullets.size(); i++) {
            int[] bullet = (int[])bullets.elementAt(i);
            g.fillRect(bullet[0], bullet[1], 2, 4);
        }
        g.setColor(0xff0000);
        for(int i = 0; i < enemies.size(); i++) {
            int[] enemy = (int[])enemies.elementAt(i);
            // Enemies are drawn pointing down and the plane pointing up.
            g.fillTriangle(enemy[0], enemy[1], enemy[0] + PLANE, enemy[1], enemy[0] + (PLANE >> 1), enemy[1] + PLANE);
        }
        // The plane is grey while it rolls.
        g.setColor(rollTicks > 0 ? 0x808080 : 0x00ff00);
        g.fillTriangle(planeX + (PLANE >> 1), planeY, planeX, planeY + PLANE, planeX + PLANE, planeY + PLANE);
        g.setColor(0xffffff);
        g.drawString(new StringBuffer("Points:").append(points).toString(), width >> 1, 1, 17);
        // Anchor 36 is BOTTOM|LEFT.
        g.drawString("Help", 5, height, 36);
    }

    /**
     * Every prompt outcome leads back to the menu, and inGame was already cleared when the round
     * ended.
     */
    public void onYes() {
        screen = MENU;
    }

    public void onNo() {
        screen = MENU;
    }

    public void onFailure() {
        screen = MENU;
    }

    public void onSuccess() {
        screen = MENU;
    }
}
