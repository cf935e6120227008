/*
 * Pauses the game on entry and resumes it on exit, showing a two-item menu in between; fire on the
 * first item goes back, and fire on the other opens the quit confirmation.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Shown over the hidden board while the game is paused: resume, or quit through "endgameconfirm".
 */
public final class PausedScreen extends BaseScreen {

    public ItemMenu menu;

    public final void enter(Object arg) {
        Settings.game.pause();
        menu = new ItemMenu("basic", Strings.text[Strings.PAUSED]);
        menu.addItem(new MenuItem(0, Strings.text[Strings.RESUME]));
        menu.addItem(new MenuItem(1, Strings.text[Strings.QUIT]));
        menu.layout();
    }

    public final void exit() {
        Settings.game.resumeGame();
        menu = null;
    }

    public final void paint(Graphics g, boolean top) {
        menu.paint(g);
    }

    public final boolean handleKey(int key) {
        if (menu.handleKey(key)) {
            bluelava.requestRepaint();
        } else if (key == 5 || key == 22) {
            if (menu.getSelectedId() == 0) {
                bluelava.back();
            } else {
                bluelava.showScreen("endgameconfirm", null);
            }
        }
        // Every key is consumed, so none reaches the paused game.
        return true;
    }
}
