/*
 * Shows the website address from the BLW-VisitWebsiteURL application property as a list of text
 * rows, built fresh on entry and dropped on exit; any key goes back.
 */
import javax.microedition.lcdui.Graphics;

public final class WebsiteScreen extends BaseScreen {

    public ItemMenu textView;
    public int charsPerLine = 16;

    public final void enter(Object arg) {
        String url = bluelava.midlet.getAppProperty("BLW-VisitWebsiteURL");
        // The address is upper-cased and its first character dropped before wrapping.
        String url2 = url.toUpperCase().substring(1);
        textView = new ItemMenu("basic", Strings.text[Strings.WEBSITE_TITLE]);
        int id = 0;
        // Splits the text into 16-character rows with rising ids: a 20-character string gives row
        // 0 with 16 characters and row 1 with 4.
        while (url2.length() > 0) {
            if (url2.length() >= charsPerLine) {
                textView.addItem(new MenuItem(id, url2.substring(0, charsPerLine)));
                url2 = url2.substring(charsPerLine);
            } else {
                textView.addItem(new MenuItem(id, url2));
                url2 = "";
            }
            id++;
        }
        textView.layout();
        textView.selected = -1;
    }

    public final void exit() {
        textView = null;
    }

    public final void paint(Graphics g, boolean fullClip) {
        textView.paint(g);
    }

    public final boolean handleKey(int direction) {
        bluelava.back();
        return true;
    }
}
