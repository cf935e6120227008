import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A collection of common utility methods for painting the HUD.
 */
public final class HudPainter
{

    /** Random number generator. */
    public static Random random;

    /** Credits font. */
    public static BitmapFont creditsFont;

    /** Label font. */
    public static BitmapFont labelFont;

    /** Value font. */
    public static BitmapFont valueFont;

    /**
     * Draw a gradient into a buffered image.
     * @param image an image to draw a gradient into.
     * @param level a background level (used to derive the gradient color).
     */
    public static final void drawGradientImage(Image image, final int level)
    {
        drawGradient(image.getGraphics(), image.getWidth(), image.getHeight(), level);
    }

    /**
     * Draw a gradient into the specified graphics context.
     * @param g a graphics context to draw the gradient into.
     * @param width the width of the area to paint.
     * @param height the height of the area to paint.
     * @param level a background level (used to derive the gradient color).
     */
    public static final void drawGradient(Graphics g, final int width, final int height, final int level)
    {
        // The generator is created here on demand and dropped at the end, so each call gets a
        // fresh one.
        if (random == null)
        {
            random = new Random();
        }

        // Level 1 and anything below it map to index 0. The factor repeats every 5 levels and
        // stays in 0..4.
        int index = level - 1;

        if (index < 0)
        {
            index = 0;
        }

        final int factor = index % 5;

        // Paint background: red and blue fade from the top colour to the pattern colour (16.16 fixed point).
        final int topRed = factor * 8;
        // Example for factor 2: top colour (16, 0, 24), pattern colour (102, 0, 153).
        final int topBlue = 40 - (factor * 8);
        final int patternRed = factor * 51;
        final int patternBlue = 255 - (factor * 51);

        // Colours are stepped in 16.16 fixed point so that fractional steps build up over many
        // rows. For example, factor 2 and height 100 give redStep = (86 << 16) / 100, about 0.86
        // per row. A height of 0 throws ArithmeticException.
        int redStep = ((patternRed - topRed) << 16) / height;
        int blueStep = ((patternBlue - topBlue) << 16) / height;
        int red = topRed << 16;
        int blue = topBlue << 16;

        for (int y = 0; y < height; y++)
        {
            g.setColor(red >> 16, 0, blue >> 16);
            g.drawLine(0, y, width, y);
            red += redStep;
            blue += blueStep;
        }

        // Paint pattern.
        final int redStart = patternRed - patternRed / 5;
        // The pattern starts at four fifths of the pattern colour and climbs back toward it over
        // the rows. For example, patternRed 102 starts at 82, with a step of (20 << 16) / 12.
        final int blueStart = patternBlue - patternBlue / 5;

        redStep = ((patternRed - redStart) << 16) / 12;
        // Green rises by 5 per row, reaching 60 on the last of the 13 rows.
        final int greenStep = 5 << 16;
        blueStep = ((patternBlue - blueStart) << 16) / 12;
        red = redStart << 16;
        int green = 0;
        blue = blueStart << 16;

        // A height below 11 makes cellHeight 0, and width / cellHeight in the inner loop then
        // throws ArithmeticException. cellWidth leaves a 2-pixel gap between cells.
        final int cellHeight = height / 11;
        final int cellWidth = cellHeight - 2;

        for (int y = 0, row = 1; y <= 12; y++, row += cellHeight)
        {
            // The colour is set before it is stepped, so the first row uses the start colour.
            g.setColor(red >> 16, green >> 16, blue >> 16);
            // 0xFF0000 is 255 in 16.16, so each channel stays within 0..255 after the shift.
            if ((red += redStep) > 0xFF0000)
            {
                red = 0xFF0000;
            }
            else if (red < 0)
            {
                red = 0;
            }
            if ((green += greenStep) > 0xFF0000)
            {
                green = 0xFF0000;
            }
            else if (green < 0)
            {
                green = 0;
            }
            if ((blue += blueStep) > 0xFF0000)
            {
                blue = 0xFF0000;
            }
            else if (blue < 0)
            {
                blue = 0;
            }

            for (int x = 0, col = 1; x <= width / cellHeight; x++, col += cellHeight)
            {
                // Each cell is filled about half the time, giving the random pattern.
                if (random.nextInt() > 0)
                {
                    g.fillRect(col, row, cellWidth, cellWidth);
                }
            }
        }

        random = null;
    }

    /**
     * Draw the score panel into the background image.
     * @param title game title.
     * @param score scored points.
     * @param levels the level.
     * @param lines lines cleared.
     * @param efficiency efficiency percentage.
     * @param power power value.
     */
    public static final void drawScorePanel(String title, int score, int levels, int lines, int efficiency, int power)
    {
        drawGradientImage(bluelava.backgroundImage, 1);
        Graphics g = bluelava.backgroundImage.getGraphics();
        final int width = bluelava.screenWidth();
        // Centres a block about 62 pixels tall vertically. dy is the horizontal centre and cellX a
        // quarter of the width, so the paired values sit at 1/4 and 3/4 of the width.
        int labelY = (bluelava.screenHeight() - 62) / 2 + 6;
        final int dy = width / 2;
        final int cellX = dy / 2;

        // Title
        valueFont.drawString(g, Strings.text[Strings.SCORE_PANEL_TITLE], dy, 4, 1);
        valueFont.drawString(g, title, dy, 16, 1);

        // Score
        labelFont.drawString(g, "SCORE", dy, labelY, 1);
        labelY += 8;
        valueFont.drawString(g, Integer.toString(score), dy, labelY, 1);
        labelY += 14;

        // Labels for level and lines
        labelFont.drawString(g, "LEVEL", cellX, labelY, 1);
        labelFont.drawString(g, "LINES", dy + cellX, labelY, 1);
        labelY += 8;

        // Level and lines
        valueFont.drawString(g, Integer.toString(levels), cellX, labelY, 1);
        valueFont.drawString(g, Integer.toString(lines), dy + cellX, labelY, 1);
        labelY += 14;

        // Labels for efficiency and power
        labelFont.drawString(g, "EFFICIENCY", cellX, labelY, 1);
        labelFont.drawString(g, "POWER", dy + cellX, labelY, 1);
        labelY += 8;

        // Eff & pow
        valueFont.drawString(g, Integer.toString(efficiency) + "%", cellX, labelY, 1);
        valueFont.drawString(g, Integer.toString(power), dy + cellX, labelY, 1);
    }

    /**
     * Draw the stats panel into the background image.
     * @param title game title.
     * @param score scored points.
     * @param levels the level.
     * @param lines lines cleared.
     */
    public static final void drawStatsPanel(String title, int score, int levels, int lines)
    {
        drawGradientImage(bluelava.backgroundImage, 1);
        Graphics g = bluelava.backgroundImage.getGraphics();
        final int width = bluelava.screenWidth();
        // Same layout as the score panel, but with a block about 40 pixels tall.
        int labelY = (bluelava.screenHeight() - 40) / 2 + 6;
        final int dy = width / 2;
        final int cellX = dy / 2;

        // Title
        valueFont.drawString(g, Strings.text[Strings.STATS_PANEL_TITLE], dy, 4, 1);
        valueFont.drawString(g, title, dy, 16, 1);

        // Score
        labelFont.drawString(g, "SCORE", dy, labelY, 1);
        labelY += 8;
        valueFont.drawString(g, Integer.toString(score), dy, labelY, 1);
        labelY += 14;

        // Labels for levels and lines
        labelFont.drawString(g, "LEVEL", cellX, labelY, 1);
        labelFont.drawString(g, "LINES", dy + cellX, labelY, 1);
        labelY += 8;

        // Levels and lines
        valueFont.drawString(g, Integer.toString(levels), cellX, labelY, 1);
        valueFont.drawString(g, Integer.toString(lines), dy + cellX, labelY, 1);
    }

    /**
     * Draw the time limit game panel into the background image.
     * @param title game title.
     * @param score scored points.
     * @param tenths elapsed tenths of a second.
     */
    public static final void drawTimePanel(String title, int score, int tenths)
    {
        drawGradientImage(bluelava.backgroundImage, 1);
        Graphics g = bluelava.backgroundImage.getGraphics();
        final int width = bluelava.screenWidth();
        int labelY = (bluelava.screenHeight() - 40) / 2 + 6;
        final int dy = width / 2;

        // Title
        valueFont.drawString(g, Strings.text[Strings.TIME_PANEL_TITLE], dy, 4, 1);
        valueFont.drawString(g, title, dy, 16, 1);

        // Time
        labelFont.drawString(g, "TIME", dy, labelY, 1);
        labelY += 8;

        // For example, 1234 tenths is shown as "123.4".
        String time = Integer.toString(tenths / 10) + "." + Integer.toString(tenths % 10);
        valueFont.drawString(g, time, dy, labelY, 1);
        labelY += 14;

        // Score
        labelFont.drawString(g, "SCORE", dy, labelY, 1);
        labelY += 8;

        valueFont.drawString(g, Integer.toString(score), dy, labelY, 1);
    }

}
