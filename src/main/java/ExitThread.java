/**
 * On run, asks the platform to open a portal page, ignoring any failure, then runs the menu's exit
 * step and destroys the MIDlet.
 */
final class ExitThread extends Thread {
	
    public final void run() {
	    try {
		    MainMenu.getMidlet(this.menu).platformRequest("http://portal.example/more");
		} catch(Exception ignored) {}
	    MainMenu.onExit();
	    MainMenu.getMidlet(this.menu).notifyDestroyed();
    }

	private MainMenu menu;

	ExitThread(MainMenu menu) {
		this.menu = menu;
	}
}
