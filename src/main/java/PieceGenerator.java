/*
 * Deals random pieces through a three-slot queue: init fills it, and each generate builds a
 * Tetromino from the head, shifts the rest forward and adds a fresh pick at the back. draw paints
 * the queue top to bottom, spacing pixels apart, and clears dirty; setFrozen hides it.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Deals the pieces at random, keeping the next ones in a queue that the NEXT box shows.
 */
public final class PieceGenerator {

    public static final int PREVIEW = 3;

    public PieceSprite[] queue = new PieceSprite[PREVIEW];
    public Random random = new Random();
    public boolean dirty = true;
    public boolean frozen;

    public void init() {
        for (int i = 0; i < PREVIEW; i++) {
            queue[i] = pick();
        }
        dirty = true;
    }

    public PieceSprite pick() {
        // Shifting right without sign clears the sign bit, so the remainder is always 0 to 6.
        return PieceSprite.ALL[(random.nextInt() >>> 1) % 7];
    }

    public Tetromino generate(Well well) {
        Tetromino piece = new Tetromino(queue[0], well);
        // The head is consumed; the other two move up one slot.
        System.arraycopy(queue, 1, queue, 0, PREVIEW - 1);
        queue[PREVIEW - 1] = pick();
        dirty = true;
        return piece;
    }

    public void draw(Graphics g, int x, int y, int spacing) {
        dirty = false;
        // Stops at an empty slot, so nothing is drawn before init.
        for (int i = 0; i < PREVIEW && !frozen && queue[i] != null; i++) {
            PieceSprite s = queue[i];
            s.drawPiece(g, s.color, x + s.offsetX(0), y + i * spacing + s.offsetY(0), 0);
        }
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
        dirty = true;
    }
}
