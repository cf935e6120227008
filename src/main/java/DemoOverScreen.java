/*
 * Shows the about lines over a gradient background, with Back and Exit labels, and handles two
 * keys. enter sets hasBackground so bluelava has paintBackground fill bluelava.backgroundImage
 * with the gradient; paint then copies that image and draws the texts over it each time. Key 23
 * returns to the main menu, key 24 opens the application's Buy-URI property, and every key counts
 * as handled.
 */
import javax.microedition.lcdui.Graphics;

public final class DemoOverScreen extends BaseScreen {

    public final void enter(Object arg) {
        hasBackground = true;
    }

    public final void paintBackground(Graphics g, int w, int h) {
        HudPainter.drawGradientImage(bluelava.backgroundImage, -1);
    }

    public final void paint(Graphics g, boolean fullClip) {
        g.drawImage(bluelava.backgroundImage, 0, 0, 20);
        // Halving the screen width gives the centre point for anchor 1; a 176-pixel-wide screen
        // gives 88.
        int cx = bluelava.screenWidth() >> 1;
        // Nine lines, each 10 pixels below the last, from y 0 to y 80.
        HudPainter.creditsFont.draw(g, Strings.text[Strings.ABOUT_LINE_1], cx, 0, 1);
        HudPainter.creditsFont.draw(g, Strings.text[Strings.ABOUT_LINE_2], cx, 10, 1);
        HudPainter.creditsFont.draw(g, Strings.text[Strings.ABOUT_LINE_3], cx, 20, 1);
        HudPainter.creditsFont.draw(g, Strings.text[Strings.ABOUT_LINE_4], cx, 30, 1);
        HudPainter.creditsFont.draw(g, Strings.text[Strings.ABOUT_LINE_5], cx, 40, 1);
        HudPainter.creditsFont.draw(g, Strings.text[Strings.ABOUT_LINE_6], cx, 50, 1);
        HudPainter.creditsFont.draw(g, Strings.text[Strings.ABOUT_LINE_7], cx, 60, 1);
        HudPainter.creditsFont.draw(g, Strings.text[Strings.ABOUT_LINE_8], cx, 70, 1);
        HudPainter.creditsFont.draw(g, Strings.text[Strings.ABOUT_LINE_9], cx, 80, 1);
        // Back sits 2 pixels from the left edge; Exit is right-anchored (2) at footerX, both on
        // footerY.
        HudPainter.labelFont.draw(g, Strings.text[Strings.BACK], 2, bluelava.footerY, 0);
        HudPainter.labelFont.draw(g, Strings.text[Strings.EXIT], bluelava.footerX, bluelava.footerY, 2);
    }

    public final boolean handleKey(int direction) {
        if (direction == 23) {
            bluelava.backTo("mainmenu", null);
            return true;
        } else if (direction == 24) {
            String buyURI = bluelava.midlet.getAppProperty("Buy-URI");
            bluelava.openUrl(buyURI);
            return true;
        } else {
            // Other keys are reported as handled too, with no action.
            return true;
        }
    }
}
