import javax.microedition.lcdui.Graphics;

/**
 * A screen of the game. bluelava keeps the registered screens on a stack, paints them and hands the top one the keys.
 */
public class BaseScreen {

    /** Set on entry: bluelava has the screen paint its background into bluelava.backgroundImage. */
    public boolean hasBackground;

    /** Set on entry: the screen covers the display. A screen with neither flag is drawn over the one beneath. */
    public boolean fullScreen;

    /**
     * Called each time the screen is entered; this is where a screen sets the two flags above.
     */
    public void enter(Object arg) {
    }

    public void paintBackground(Graphics g, int width, int height) {
    }

    public void paint(Graphics g, boolean top) {
    }

    /**
     * Returns whether the key was used; by default no key is.
     */
    public boolean handleKey(int key) {
        return false;
    }

    public void start() {
    }

    public void onStop() {
    }

    public void exit() {
    }

    public boolean tick() {
        return false;
    }
}
