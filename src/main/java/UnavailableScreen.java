/*
 * Shows eight centred text lines every 10 pixels over a regenerated gradient, with back and OK
 * hints in the bottom corners. Key 23 returns to the previous screen, and key 24 passes the
 * MIDlet's "Buy-URI" property to bluelava.openUrl.
 */
import javax.microedition.lcdui.Graphics;

public final class UnavailableScreen extends BaseScreen {

    public final void enter(Object obj) {
        hasBackground = true;
    }

    /**
     * Ignores the given Graphics and size; it repaints the gradient into the shared backBuffer
     * with argument −1, and paint then copies it.
     */
    public final void paintBackground(Graphics g, int w, int h) {
        HudPainter.drawGradientImage(bluelava.backBuffer, -1);
    }

    public final void paint(Graphics g, boolean full) {
        g.drawImage(bluelava.backBuffer, 0, 0, 20);
        int centerX = bluelava.screenWidth() >> 1;
        HudPainter.creditsFont.drawText(g, Strings.text[Strings.UNAVAIL_LINE_1], centerX, 10, 1);
        HudPainter.creditsFont.drawText(g, Strings.text[Strings.UNAVAIL_LINE_2], centerX, 20, 1);
        HudPainter.creditsFont.drawText(g, Strings.text[Strings.UNAVAIL_LINE_3], centerX, 30, 1);
        HudPainter.creditsFont.drawText(g, Strings.text[Strings.UNAVAIL_LINE_4], centerX, 40, 1);
        HudPainter.creditsFont.drawText(g, Strings.text[Strings.UNAVAIL_LINE_5], centerX, 50, 1);
        HudPainter.creditsFont.drawText(g, Strings.text[Strings.UNAVAIL_LINE_6], centerX, 60, 1);
        HudPainter.creditsFont.drawText(g, Strings.text[Strings.UNAVAIL_LINE_7], centerX, 70, 1);
        HudPainter.creditsFont.drawText(g, Strings.text[Strings.UNAVAIL_LINE_8], centerX, 80, 1);
        HudPainter.labelFont.drawText(g, Strings.text[Strings.BACK_HINT], 0, bluelava.screenHeight() - 10, 0);
        HudPainter.labelFont.drawText(g, Strings.text[Strings.OK_HINT], bluelava.screenWidth() - 2, bluelava.screenHeight() - 10, 2);
    }

    public final boolean handleKey(int keyCode) {
        if (keyCode == 23) {
            bluelava.back();
        } else if (keyCode == 24) {
            // getAppProperty returns null when the descriptor lacks the property; that value goes
            // straight to openUrl.
            String buyUrl = bluelava.midlet.getAppProperty("Buy-URI");
            bluelava.openUrl(buyUrl);
        }
        return true;
    }
}
