/*
 * Shows a logo centred on black for eight timer ticks, then switches to the "ttclegal" screen. The
 * logo is loaded and drawn once into the background image, which paint copies; start arms the
 * count and the timer, and onStop stops the timer.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The publisher's logo, shown at start before the legal credits ("ttclegal").
 */
public final class LogoScreen extends BaseScreen {

    public int frames;

    public final void enter(Object arg) {
        hasBackground = true;
    }

    public final void paintBackground(Graphics g, int w, int h) {
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        try {
            // If the image cannot be loaded, the background stays plain black.
            g.drawImage(Image.createImage("/logo.png"), w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
        } catch (IOException ignored) {
        }
    }

    public final void start() {
        frames = 8;
        bluelava.startTimer();
    }

    public final void onStop() {
        bluelava.stopTimer();
    }

    public final void paint(Graphics g, boolean top) {
        g.drawImage(bluelava.backgroundImage, 0, 0, 20);
    }

    public final boolean tick() {
        // Pre-decrement: the switch happens on the eighth tick; later ticks take frames below
        // zero, so it never switches again.
        if (--frames == 0) {
            bluelava.switchTo("ttclegal", null);
        }
        return false;
    }
}
