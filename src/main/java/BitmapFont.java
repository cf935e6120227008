import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A game font. Its .fnt file holds the metrics and colour ("charWidth charHeight lineHeight RRGGBB");
 * the glyphs are the phone's own small font, drawn in that colour.
 */
public final class BitmapFont {

    public int charWidth;
    public int charHeight;
    public int lineHeight;
    public int colour;
    public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public BitmapFont(String resource) {
        int[] values = new int[4];
        try {
            InputStream in = getClass().getResourceAsStream(resource);
            int n = 0;
            boolean inNumber = false;
            int c;
            while (n < 4 && (c = in.read()) != -1) {
                int radix = n < 3 ? 10 : 16;
                int digit = Character.digit((char) c, radix);
                if (digit >= 0) {
                    values[n] = values[n] * radix + digit;
                    inNumber = true;
                } else if (inNumber) {
                    n++;
                    inNumber = false;
                }
            }
            in.close();
        } catch (Exception e) {
            System.out.println("Cannot read " + resource + ": " + e);
        }
        charWidth = values[0];
        charHeight = values[1];
        lineHeight = values[2];
        colour = values[3];
    }

    /** Draws text with its top at y; anchor 0 left, 1 centre, 2 right of x. */
    public void drawString(Graphics g, String text, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(colour);
        g.drawString(text, x, y, Graphics.TOP | (anchor == 1 ? Graphics.HCENTER : anchor == 2 ? Graphics.RIGHT : Graphics.LEFT));
    }

    public void draw(Graphics g, String text, int x, int y, int anchor) {
        drawString(g, text, x, y, anchor);
    }

    public void drawText(Graphics g, String text, int x, int y, int anchor) {
        drawString(g, text, x, y, anchor);
    }
}
