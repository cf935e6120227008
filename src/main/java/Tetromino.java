import javax.microedition.lcdui.Graphics;

/**
 * A piece in play: its shape, its rotation and its place (the top left of its box) in the well.
 */
public final class Tetromino {

    public PieceSprite sprite;
    public Well well;
    public int x;
    public int y;
    public int rotation;

    public Tetromino(PieceSprite sprite, Well well) {
        this.sprite = sprite;
        this.well = well;
        spawnAtTop();
    }

    public void resetPosition() {
        rotation = 0;
    }

    /** Centres the piece with its top cells on the well's top row. */
    public void spawnAtTop() {
        // Centred by box size: (10 - 4) / 2 = 3, and (10 - 3) / 2 = 3 as well.
        x = (Well.WIDTH - sprite.size) / 2;
        // y is the lowest that leaves no cell above row 0: a top cell at box row 1 gives y = -1.
        y = -4;
        for (int i = 0; i < 4; i++) {
            y = Math.max(y, -sprite.cellY[rotation][i]);
        }
    }

    public boolean fits(int atX, int atY, int atRotation) {
        for (int i = 0; i < 4; i++) {
            if (!well.isFree(atX + sprite.cellX[atRotation][i], atY + sprite.cellY[atRotation][i])) {
                return false;
            }
        }
        return true;
    }

    /** Moves by dx, dy into rotation (-1 keeps it) when the piece fits there. */
    public boolean tryMove(int dx, int dy, int toRotation) {
        if (toRotation < 0) {
            toRotation = rotation;
        }
        if (!fits(x + dx, y + dy, toRotation)) {
            return false;
        }
        // The move is taken whole or not at all; no other position is tried.
        x += dx;
        y += dy;
        rotation = toRotation;
        return true;
    }

    public boolean moveLeft() {
        return tryMove(-1, 0, -1);
    }

    public boolean moveRight() {
        return tryMove(1, 0, -1);
    }

    public boolean rotateClockwise() {
        // & 3 wraps the four rotations; counter-clockwise adds 3, so rotation 0 goes to 3.
        return tryMove(0, 0, (rotation + 1) & 3);
    }

    public boolean rotateCounter() {
        return tryMove(0, 0, (rotation + 3) & 3);
    }

    public boolean canFall() {
        return fits(x, y + 1, rotation);
    }

    /** One row down; a fast (soft) drop scores a point. */
    public boolean drop(GameBoard board, boolean fast) {
        if (!tryMove(0, 1, -1)) {
            return false;
        }
        if (fast) {
            board.addPoints(1);
        }
        return true;
    }

    /** Down to the floor, two points a row. */
    public void commit(GameBoard board) {
        // Only this loop scores here, since drop gets fast = false: 5 rows fallen give 10.
        while (drop(board, false)) {
            board.addPoints(2);
        }
    }

    /** Puts the piece into the well; true when a cell is left above the top (a top-out). */
    public boolean lockPiece() {
        boolean topOut = false;
        for (int i = 0; i < 4; i++) {
            int cellY = y + sprite.cellY[rotation][i];
            // Cells above the top are not stored, as the well has no row for them. The other cells
            // are still placed.
            if (cellY < 0) {
                topOut = true;
            } else {
                well.put(x + sprite.cellX[rotation][i], cellY, sprite.color, sprite.joins[rotation][i]);
            }
        }
        return topOut;
    }

    public void drawTo(Graphics g, int wellX, int wellY, int cell) {
        sprite.drawPiece(g, sprite.color, wellX + x * cell, wellY + y * cell, rotation);
    }
}
