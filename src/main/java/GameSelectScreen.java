/*
 * Shows a menu of the three game modes, each with its description wrapped onto extra lines,
 * preselecting the current Settings.mode. Confirming stores the chosen id as the mode and starts a
 * game, except that in demo mode any id above 0 opens the "unavail" screen instead.
 */
import javax.microedition.lcdui.Graphics;

public final class GameSelectScreen extends BaseScreen {

    public ItemMenu menu;

    public final void enter(Object arg) {
        hasBackground = false;
        menu = new ItemMenu("basic", Strings.text[Strings.GAME_BASIC_TITLE]);
        // Converts the menu width into a per-line character budget for the item font; e.g. width
        // 10, title char height 8, item char height 6 gives 80/6+2 = 15.
        int desiredWidth = menu.width * menu.style.font.charHeight;
        int lineHeight = menu.style.itemFont.charHeight;
        int lines = (desiredWidth / lineHeight) + 2;

        MenuItem item;
        item = new MenuItem(0, Strings.text[Strings.GAME_NORMAL]);
        addWrappedText(item, Strings.text[Strings.GAME_NORMAL_DESC], lines);
        menu.addItem(item);

        item = new MenuItem(1, Strings.text[Strings.GAME_TIME]);
        addWrappedText(item, Strings.text[Strings.GAME_TIME_DESC], lines);
        menu.addItem(item);

        item = new MenuItem(2, Strings.text[Strings.GAME_ENDLESS]);
        addWrappedText(item, Strings.text[Strings.GAME_ENDLESS_DESC], lines);
        menu.addItem(item);

        menu.layout();
        menu.selectMode(Settings.mode);
    }

    /**
     * Adds at most three lines. Each pass scans up to desiredLineLen characters, remembering the
     * last space; if the whole remaining text fits, it is added and the method returns. Otherwise
     * the text is cut at that space and the rest is carried on. Example with 15: "Clear lines to
     * reach goal" splits at index 14 into "Clear lines to" and "reach goal".
     */
    public final void addWrappedText(MenuItem item, String text, int desiredLineLen) {
        for (int i = 0; i < 3; i++) {
            int textLen = text.length();
            int lastSpace = 0;
            int scanCount = 0;
            int charIndex = 0;
            while (charIndex < textLen) {
                if (charIndex >= desiredLineLen)
                    break;
                if (text.charAt(charIndex) == ' ')
                    lastSpace = charIndex;
                scanCount++;
                charIndex++;
            }
            if (scanCount == textLen) {
                item.setText(text);
                return;
            }
            item.setText(text.substring(0, lastSpace));
            text = text.substring(lastSpace + 1);
        }
    }

    public final void exit() {
        menu = null;
    }

    public final void paint(Graphics g, boolean focused) {
        menu.paint(g);
    }

    public final boolean handleKey(int code) {
        if (menu.handleKey(code)) {
            bluelava.requestRepaint();
            return true;
        }
        // Key codes 5 and 22 both confirm the selection; every key is reported as handled.
        if (code == 5 || code == 22) {
            if (bluelava.demo && menu.getSelectedId() > 0) {
                bluelava.showScreen("unavail", null);
            } else {
                Settings.mode = (byte) menu.getSelectedId();
                bluelava.startGame();
                hasBackground = true;
                bluelava.back();
            }
        }
        return true;
    }
}
