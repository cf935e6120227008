/*
 * Shows the about and credits page: a gradient background, a title carrying the MIDlet version,
 * studio and support lines, a block of legal credits in a smaller font, and a press-any-key
 * prompt; any key returns to the previous screen.
 */
import javax.microedition.lcdui.Graphics;

public final class AboutScreen extends BaseScreen {

    public final void enter(Object obj) {
        // Flags that this screen supplies its own background through paintBackground.
        hasBackground = true;
    }

    public final void paintBackground(Graphics g, int w, int h) {
        HudPainter.drawGradientImage(bluelava.backBuffer, -1);
    }

    public final void paint(Graphics g, boolean full) {
        // Copies the prepared back buffer over the screen first, so each repaint starts from the
        // gradient rather than the previous frame.
        g.drawImage(bluelava.backBuffer, 0, 0, 20);
        String ver = bluelava.midlet.getAppProperty("MIDlet-Version");
        // Falls back to 1.0 when the application descriptor has no MIDlet-Version attribute.
        if (ver == null)
            ver = "1.0";
        int centerX = bluelava.screenWidth() >> 1;
        if (bluelava.demo) {
            HudPainter.labelFont.drawText(g, "TETRIS DEMO V" + ver, centerX, 0, 1);
        } else {
            HudPainter.labelFont.drawText(g, "TETRIS V" + ver, centerX, 0, 1);
        }
        HudPainter.labelFont.drawText(g, "BRIGHTPLAY STUDIOS LTD.", centerX, 10, 1);
        HudPainter.labelFont.drawText(g, Strings.text[Strings.SUPPORT_LABEL], centerX, 20, 1);
        HudPainter.labelFont.drawText(g, "HELP@BRIGHTPLAY.EXAMPLE", centerX, 30, 1);
        // Credit lines step 8 pixels, tighter than the 10-pixel step of the header lines, starting
        // just below the last header row.
        int y = 40;
        HudPainter.creditsFont.drawText(g, "GAME TECHNOLOGY @ BRIGHTPLAY", centerX, y, 1);
        y += 8;
        HudPainter.creditsFont.drawText(g, "STUDIOS LTD. 2005", centerX, y, 1);
        y += 8;
        HudPainter.creditsFont.drawText(g, "BRIGHTPLAY, BRIGHTPLAY STUDIOS AND", centerX, y, 1);
        y += 8;
        HudPainter.creditsFont.drawText(g, "THE BUBBLES LOGO ARE", centerX, y, 1);
        y += 8;
        HudPainter.creditsFont.drawText(g, "TRADEMARKS OR REGISTERED ", centerX, y, 1);
        y += 8;
        HudPainter.creditsFont.drawText(g, "TRADEMARKS OF BRIGHTPLAY STUDIOS", centerX, y, 1);
        y += 8;
        HudPainter.creditsFont.drawText(g, "LTD. IN THE UNITED STATES ", centerX, y, 1);
        y += 8;
        HudPainter.creditsFont.drawText(g, "AND/OR OTHER", centerX, y, 1);
        y += 8;
        HudPainter.creditsFont.drawText(g, "COUNTRIES/REGIONS", centerX, y, 1);
        // The prompt sits 11 pixels above the bottom edge, regardless of how many credit lines
        // come before it.
        HudPainter.labelFont.drawText(g, Strings.text[Strings.PRESS_ANY_KEY], bluelava.screenWidth() / 2, bluelava.screenHeight() - 11, 1);
    }

    public final boolean handleKey(int keyCode) {
        bluelava.back();
        return true;
    }
}
