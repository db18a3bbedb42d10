/*
 * Full-screen splash that shows a sequence of logo images and then hands the display to the main
 * menu. The constructor loads the first image and starts its own thread. run loops every 50 ms,
 * advancing phase once ticks passes a limit, but ticks is incremented only in paint, so timing
 * depends on repaints actually being serviced. At the end it clears running and active, makes the
 * menu current and starts a thread on the menu. phase, ticks and logo are shared between the
 * painting thread and run.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class SplashCanvas extends Canvas
    implements Runnable {

    private Image logo = null;

    private byte phase;

    private byte ticks;

    /**
     * A timed phase lasts until paint has run more than 35 times, about 1.8 s at one repaint per
     * 50 ms pass.
     */
    private byte holdTicks = 35;

    private int width = 128;

    private int height = 160;

    private MainMenu menu = null;
    private MIDlet midlet = null;

    private Thread thread = null;
    private boolean running = false;
    /**
     * Read by GameMIDlet.startApp to choose between the splash and the menu.
     */
    public boolean active = false;

    public SplashCanvas(MIDlet midlet, MainMenu menu) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.menu = menu;
        phase = 0;
        logo = loadLogo("logo0.png");
        running = true;
        active = true;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Returns null when the image cannot be loaded; paint then draws nothing, but run still
     * advances through the phases.
     */
    private static Image loadLogo(String name) {
        Image image = null;
        try {
            image = Image.createImage(new StringBuffer("/logo/").append(name).toString());
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        return image;
    }

    public final void paint(Graphics g) {
        g.setColor(0xff9300);
        // Counted on every paint, even with no logo, so run's timers advance with repaints.
        ticks++;
        if(logo != null) {
            switch(phase) {
            // Phases 0 and 1 draw the logo at top centre; phases 2 to 4 centre it (anchor 3), with
            // phase 3 on white (-1) instead of black.
            case 0: // '\0'
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                g.drawImage(logo, width >> 1, 5, 17);
                return;

            case 1: // '\001'
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                g.drawImage(logo, width >> 1, 5, 17);
                return;

            case 2: // '\002'
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                g.drawImage(logo, width >> 1, height >> 1, 3);
                return;

            case 3: // '\003'
                g.setColor(-1);
                g.fillRect(0, 0, width, height);
                g.drawImage(logo, width >> 1, height >> 1, 3);
                return;

            case 4: // '\004'
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                g.drawImage(logo, width >> 1, height >> 1, 3);
                return;
            }
        }
    }

    public final void run() {
        while(running) {
            try {
                switch(phase) {
                case 0: // '\0'
                    if(ticks > holdTicks) {
                        phase++;
                        ticks = 0;
                    }
                    break;

                // Phase 1 swaps images without waiting and moves on at once.
                case 1: // '\001'
                    // Dropping the old reference first means two images are not referenced at once
                    // while the next loads.
                    logo = null;
                    logo = loadLogo("logo1.png");
                    phase++;
                    ticks = 0;
                    break;

                case 2: // '\002'
                    if(ticks > holdTicks) {
                        logo = null;
                        logo = loadLogo("logo2.png");
                        phase = 3;
                        ticks = 0;
                    }
                    break;

                case 3: // '\003'
                    if(ticks > holdTicks) {
                        logo = null;
                        logo = loadLogo("logo3.png");
                        phase++;
                        ticks = 0;
                    }
                    break;

                case 4: // '\004'
                    if(ticks > holdTicks) {
                        logo = null;
                        // Clearing running ends the loop after this pass's repaint and sleep, so
                        // the menu thread is started only once.
                        running = false;
                        active = false;
                        Display.getDisplay(midlet).setCurrent(menu);
                        new Thread(menu).start();
                    }
                    break;
                }
                repaint();
                // One pass every 50 ms; an interrupt only prints its trace and the loop carries
                // on.
                Thread.sleep(50L);
                
            } catch(InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        }
    }
}
