import javax.microedition.lcdui.Graphics;

/**
 * A tetromino's shape: its four cells in each rotation (in a square box), and its colour, the row of
 * BoardRenderer.blockImages that draws it.
 */
public final class PieceSprite {

    /** I, O, T, S, Z, J, L: box size, colour, then the cells of rotation 0 as x, y pairs. */
    public static final int[][] SHAPES = {
        {4, 4, 0, 1, 1, 1, 2, 1, 3, 1},
        {2, 5, 0, 0, 1, 0, 0, 1, 1, 1},
        {3, 6, 1, 0, 0, 1, 1, 1, 2, 1},
        {3, 2, 1, 0, 2, 0, 0, 1, 1, 1},
        {3, 3, 0, 0, 1, 0, 1, 1, 2, 1},
        {3, 0, 0, 0, 0, 1, 1, 1, 2, 1},
        {3, 1, 2, 0, 0, 1, 1, 1, 2, 1},
    };

    public static final PieceSprite[] ALL = new PieceSprite[7];

    static {
        for (int i = 0; i < 7; i++) {
            ALL[i] = new PieceSprite(SHAPES[i]);
        }
    }

    public int size;
    public int color;
    public int[][] cellX = new int[4][4];
    public int[][] cellY = new int[4][4];
    /** Per rotation and cell, the sides joined to the piece's other cells (1 left, 2 bottom, 4 right, 8 top). */
    public int[][] joins = new int[4][4];

    public PieceSprite(int[] shape) {
        size = shape[0];
        color = shape[1];
        for (int i = 0; i < 4; i++) {
            cellX[0][i] = shape[2 + 2 * i];
            cellY[0][i] = shape[3 + 2 * i];
        }
        for (int r = 1; r < 4; r++) {
            for (int i = 0; i < 4; i++) {
                // clockwise: (x, y) -> (size - 1 - y, x)
                cellX[r][i] = size - 1 - cellY[r - 1][i];
                cellY[r][i] = cellX[r - 1][i];
            }
        }
        for (int r = 0; r < 4; r++) {
            for (int i = 0; i < 4; i++) {
                joins[r][i] = (has(r, cellX[r][i] - 1, cellY[r][i]) ? 1 : 0) | (has(r, cellX[r][i], cellY[r][i] + 1) ? 2 : 0)
                        | (has(r, cellX[r][i] + 1, cellY[r][i]) ? 4 : 0) | (has(r, cellX[r][i], cellY[r][i] - 1) ? 8 : 0);
            }
        }
    }

    public boolean has(int rotation, int x, int y) {
        for (int i = 0; i < 4; i++) {
            if (cellX[rotation][i] == x && cellY[rotation][i] == y) {
                return true;
            }
        }
        return false;
    }

    /** Pixel offset that centres the piece on x. */
    public int offsetX(int rotation) {
        return centre(cellX[rotation]);
    }

    /** Pixel offset that centres the piece on y. */
    public int offsetY(int rotation) {
        return centre(cellY[rotation]);
    }

    /** Pixel offset that centres cells at these box positions on a point. */
    public static int centre(int[] cells) {
        int min = 4, max = 0;
        for (int i = 0; i < 4; i++) {
            min = Math.min(min, cells[i]);
            max = Math.max(max, cells[i]);
        }
        return -(min + max + 1) * BoardRenderer.cellSize / 2;
    }

    public void drawPiece(Graphics g, int color, int x, int y, int rotation) {
        int cell = BoardRenderer.cellSize;
        for (int i = 0; i < 4; i++) {
            g.drawImage(BoardRenderer.blockImages[color][joins[rotation][i]], x + cellX[rotation][i] * cell,
                    y + cellY[rotation][i] * cell, 20);
        }
    }

    public void drawShadow(Graphics g, int x, int y, int rotation) {
        int cell = BoardRenderer.cellSize;
        g.setColor(0);
        for (int i = 0; i < 4; i++) {
            g.fillRect(x + cellX[rotation][i] * cell + 2, y + cellY[rotation][i] * cell + 2, cell, cell);
        }
    }
}
