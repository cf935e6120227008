import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The well, 10 x 20 cells. A cell is 0 when empty, else its colour + 1 with its joined sides
 * (BoardRenderer's block flags) in the high four bits. Full rows flash and go with removeFullRows.
 */
public final class Well {

    public static final int WIDTH = 10;
    public static final int HEIGHT = 20;
    /** Rows of rubble that a hard game starts with. */
    public static final int RUBBLE = 4;

    public byte[][] cells = new byte[HEIGHT][WIDTH];
    public boolean[] full = new boolean[HEIGHT];
    /** Grey level of the flashing full rows, -1 when they are drawn as they are. */
    public int shade = -1;
    public boolean dirty = true;
    public boolean paused;

    public Well() {
        if (Settings.hardMode) {
            Random random = new Random();
            for (int y = HEIGHT - RUBBLE; y < HEIGHT; y++) {
                // >>> 1 keeps the value non-negative. One hole a row means no rubble row starts
                // full.
                int hole = (random.nextInt() >>> 1) % WIDTH;
                for (int x = 0; x < WIDTH; x++) {
                    if (x != hole) {
                        put(x, y, (random.nextInt() >>> 1) % 7, 0);
                    }
                }
            }
        }
    }

    public boolean isFree(int x, int y) {
        // Above the top (y < 0) is free within the side walls, so pieces can spawn and turn partly
        // out of sight. Below the floor and past the sides is never free.
        return x >= 0 && x < WIDTH && y < HEIGHT && (y < 0 || cells[y][x] == 0);
    }

    public void put(int x, int y, int color, int joins) {
        // Colour + 1 goes in the low four bits so that 0 means empty, with the joins above. Colour
        // 6 with joins 2 gives 0x27. Joins of 8 or more make the byte negative, which draw masks
        // with 0xFF.
        cells[y][x] = (byte) (joins << 4 | color + 1);
        dirty = true;
    }

    /** Marks the full rows and counts them. */
    public int countFullRows() {
        int count = 0;
        for (int y = 0; y < HEIGHT; y++) {
            full[y] = true;
            for (int x = 0; x < WIDTH; x++) {
                full[y] &= cells[y][x] != 0;
            }
            if (full[y]) {
                count++;
            }
        }
        return count;
    }

    /** Shows the full rows in a grey shade, for a moment. */
    public void flash(int shade) {
        this.shade = shade;
        dirty = true;
        try {
            // The sleep holds the calling thread for 40 ms so the shade stays up for a moment.
            Thread.sleep(40);
        } catch (InterruptedException ignored) {
        }
    }

    /** Removes the full rows; the rows above come down. */
    public void removeFullRows() {
        for (int y = 0; y < HEIGHT; y++) {
            if (full[y]) {
                for (int x = 0; x < WIDTH; x++) {
                    if (y > 0) {
                        // The rows next to a full row lose their join toward it (2 on the row
                        // above, 8 on the row below), so no block is drawn joined to a cleared
                        // one.
                        cells[y - 1][x] &= ~(2 << 4);
                    }
                    if (y < HEIGHT - 1) {
                        cells[y + 1][x] &= ~(8 << 4);
                    }
                }
            }
        }
        // Rows that are not full are copied down from the bottom, with to trailing y. The rows
        // left over at the top get fresh empty arrays.
        int to = HEIGHT - 1;
        for (int y = HEIGHT - 1; y >= 0; y--) {
            if (!full[y]) {
                System.arraycopy(cells[y], 0, cells[to--], 0, WIDTH);
            }
        }
        while (to >= 0) {
            cells[to--] = new byte[WIDTH];
        }
        // This clears the full marks that countFullRows set and that the loops above relied on.
        reset();
    }

    public void reset() {
        full = new boolean[HEIGHT];
        shade = -1;
        dirty = true;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        dirty = true;
    }

    public void draw(Graphics g, int x, int y, int cell) {
        dirty = false;
        for (int row = 0; row < HEIGHT && !paused; row++) {
            for (int col = 0; col < WIDTH; col++) {
                int c = cells[row][col] & 0xFF;
                if (full[row] && shade >= 0) {
                    g.setColor(shade, shade, shade);
                    g.fillRect(x + col * cell, y + row * cell, cell, cell);
                } else if (c != 0) {
                    // The low four bits minus 1 pick the colour and the high four the join image:
                    // 0x27 draws colour 6 with joins 2.
                    g.drawImage(BoardRenderer.blockImages[(c & 15) - 1][c >> 4], x + col * cell, y + row * cell, 20);
                }
            }
        }
    }
}
