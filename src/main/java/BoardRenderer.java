/*
 * Builds tile images scaled to the screen, lays out the hold, level, well, next and score regions
 * around a centred well, and composites them each frame. setupBoard must run first: it picks
 * cellSize, loads the label font, renders the 7×16 block tiles and 16 border tiles, then calls
 * redraw(1). redraw paints the shared background into bluelava.backBuffer, fixes the layout and
 * allocates the panel buffers on first use, then sets initialized. paint does nothing until then.
 * After that, paint refreshes each cached panel only when its source is dirty and blits all of
 * them. The static instance lets refresh repaint the background from elsewhere.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardRenderer {

    public int boardWidth;
    public int boardHeight;
    /**
     * Indexed by colour (0–6, from the palette in setupBoard) and by a 4-bit edge mask (0–15) that
     * drawBlock interprets.
     */
    public static Image blockImages[][] = new Image[7][16];
    /**
     * One border tile per 4-bit edge mask; a clear bit means that edge is drawn.
     */
    public static Image borderImages[] = new Image[16];
    public static BoardRenderer instance;
    public BitmapFont labelFont;
    /**
     * Static, so the well drawing code reads the same size the tiles were rendered at; if no size
     * fits the screen, the previous value is kept.
     */
    public static int cellSize;
    public boolean initialized;
    public int boardX;
    public int padding;
    public int boardY;
    public int wellBufferWidth;
    public int wellWidth;
    public int wellHeight;
    public int holdX;
    public int holdY;
    public int holdHeight;
    public int infoY;
    public int infoX;
    public int levelLabelY;
    public int goalY;
    public int nextX;
    public int nextOffsetX;
    public int nextY;
    public int nextSpacing;
    public int scoreX;
    public int scoreImageHeight;
    public int scoreOffsetX;
    public int scoreY;
    public Image holdBuffer;
    public Image levelBuffer;
    public Image nextBuffer;
    public Image wellBuffer;
    public Image scoreBuffer;

    public BoardRenderer() {
        instance = this;
    }

    /**
     * Clears the static instance and the shared tile arrays; the panel buffers and font stay on
     * this object.
     */
    public final void releaseImages() {
        instance = null;
        for (int i = 0; i < 16; i++)
            borderImages[i] = null;

        for (int i = 0; i < 7; i++)
            for (int j = 0; j < 16; j++)
                blockImages[i][j] = null;

    }

    public final void setupBoard(int screenWidth, int screenHeight) {
        // cell size ends up one below the largest size whose well and side panels fit the screen
        for (int cs = 3; cs <= 12; cs++) {
            // Example on 128×128: cs=5 gives boxes 24→29 and 24→41, width 50+70=120 and height
            // 100+2, both fitting, so cellSize=4; cs=6 needs 60+29+41=130 > 128 and never
            // overwrites it.
            int holdBoxW = (cs * 4) + 4;
            int nextBoxW = (cs * 4) + 4;
            if (holdBoxW < 29) {
                holdBoxW = 29;
            }
            if (nextBoxW < 41) {
                nextBoxW = 41;
            }
            int wellW = cs * 10;
            int sideW = holdBoxW + nextBoxW;
            int wellH = cs * 20;
            if ((wellW + sideW) <= screenWidth && (wellH + 2) <= screenHeight) {
                cellSize = cs - 1;
            }
        }
        bluelava.flush();

        if (labelFont == null) {
            labelFont = new BitmapFont("/a5b.fnt");
        }

        bluelava.flush();

        int numFrames = 7;

        // Each iteration picks the base RGB for one of seven piece colours, then renders all 16
        // edge variants at that colour.
        for (int i = 0; i < numFrames; i++) {
            bluelava.flush();
            int r = 0;
            int g = 0;
            int b = 0;
            switch (i) {
            case 0:
                r = 85;
                g = 85;
                b = 0xFF;
                break;
            case 1:
                r = 0xFF;
                g = 128;
                b = 0;
                break;
            case 2:
                r = 0;
                g = 0xC0;
                b = 0;
                break;
            case 3:
                r = 0xFF;
                g = 0;
                b = 0;
                break;
            case 4:
                r = 0;
                g = 0xF0;
                b = 0xF0;
                break;
            case 5:
                r = 0xF0;
                g = 0xF0;
                b = 0;
                break;
            case 6:
                r = 0xFC;
                g = 0;
                b = 0xFC;
                break;
            }
            for (int j = 0; j < 16; j++) {
                blockImages[i][j] = Image.createImage(cellSize, cellSize);
                drawBlock(blockImages[i][j], r, g, b, j, cellSize);
            }
        }

        bluelava.flush();

        int numBorders = 16;
        for (int i = 0; i < numBorders; i++) {
            borderImages[i] = Image.createImage(cellSize, cellSize);
            // Bits 1, 2, 4 and 8 select the left, bottom, right and top edge; the red lines stop
            // at pre instead of last when the neighbouring edge is also drawn.
            boolean b0 = (i & 1) == 0, b1 = (i & 2) == 0;
            boolean b2 = (i & 4) == 0, b3 = (i & 8) == 0;
            Graphics g = borderImages[i].getGraphics();
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, cellSize, cellSize);
            g.setColor(0xFF, 0, 0);
            int last = cellSize - 1;
            int pre = cellSize - 2;
            if (b0) drawEdge(g, 0, 0, 0, b1 ? pre : last);
            if (b1) drawEdge(g, 0, pre, b2 ? pre : last, pre);
            if (b2) drawEdge(g, pre, 0, pre, b1 ? pre : last);
            if (b3) drawEdge(g, 0, 0, b2 ? pre : last, 0);
            // Where both edges meeting at a corner are absent, a single corner dot is plotted so
            // borders of neighbouring cells still join up.
            if (!b3 && !b0) drawEdge(g, 0, 0, 0, 0);
            if (!b3 && !b2) drawEdge(g, pre, 0, last, 0);
            if (!b1 && !b0) drawEdge(g, 0, pre, 0, last);
            if (!b1 && !b2) {
                drawEdge(g, pre, pre, last, pre);
                drawEdge(g, pre, pre, pre, last);
            }
        }

        // redraw's first-time layout reads boardWidth and boardHeight, so they are stored before
        // it is called.
        boardWidth = screenWidth;
        boardHeight = screenHeight;
        bluelava.flush();
        redraw(1);
    }

    /**
     * Fills the base colour, draws a highlight (+120, capped at 255) on the left and top, and on
     * the bottom and right a black outer line with a shade (−120, floored at 0) just inside; set
     * bits in flags leave edges out so touching cells merge. Example: base (85,85,255) gives
     * highlight (205,205,255) and shade (0,0,135).
     */
    public final void drawBlock(Image img, int r, int green, int b, int flags, int size) {
        Graphics g = img.getGraphics();
        // each clear bit of flags (1 left, 2 bottom, 4 right, 8 top) draws that edge
        boolean b0 = (flags & 1) == 0, b1 = (flags & 2) == 0;
        boolean b2 = (flags & 4) == 0, b3 = (flags & 8) == 0;
        int r2 = Math.min(255, r + 120), g2 = Math.min(255, green + 120), b2c = Math.min(255, b + 120);
        int r3 = Math.max(0, r - 120), g3 = Math.max(0, green - 120), b3c = Math.max(0, b - 120);
        int last = size - 1, pre = size - 2;

        g.setColor(r, green, b);
        g.fillRect(0, 0, size, size);
        g.setColor(r2, g2, b2c);
        if (b0) drawEdge(g, 0, 0, 0, last);
        if (b3) drawEdge(g, 0, 0, last, 0);
        if (b1) {
            g.setColor(0, 0, 0);
            drawEdge(g, 0, last, last, last);
            g.setColor(r3, g3, b3c);
            if (b2) drawEdge(g, 0, pre, pre, pre);
            else drawEdge(g, 0, pre, last, pre);
        }
        if (b2) {
            g.setColor(0, 0, 0);
            drawEdge(g, last, 0, last, last);
            g.setColor(r3, g3, b3c);
            if (b1) drawEdge(g, pre, 0, pre, pre);
            else drawEdge(g, pre, 0, pre, last);
        }
        // If the left or top edge is absent, pixel (0,0) is still lit in the highlight colour.
        if (!b3 || !b0) {
            g.setColor(r2, g2, b2c);
            drawEdge(g, 0, 0, 0, 0);
        }
        // Where the left highlight meets the inner bottom shade, pixel (0,pre) is set back to the
        // base colour.
        if (b1 && b0) {
            g.setColor(r, green, b);
            drawEdge(g, 0, pre, 0, pre);
        }
        // Likewise pixel (pre,0), where the top highlight meets the inner right shade.
        if (b3 && b2) {
            g.setColor(r, green, b);
            drawEdge(g, pre, 0, pre, 0);
        }
        // With both bottom and right absent, only a black corner pixel and a short shade stub at
        // the bottom-right are drawn.
        if (!b1 && !b2) {
            g.setColor(0, 0, 0);
            drawEdge(g, last, last, last, last);
            g.setColor(r3, g3, b3c);
            drawEdge(g, pre, pre, last, pre);
            drawEdge(g, pre, pre, pre, last);
        }
    }

    /**
     * Plots both endpoints as well, so a call with equal endpoints colours exactly one pixel; the
     * corner dots above rely on this.
     */
    public final void drawEdge(Graphics g, int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
        g.drawLine(x1, y1, x1, y1);
        g.drawLine(x2, y2, x2, y2);
    }

    /**
     * Each panel buffer is refreshed only when its source is dirty. Refreshing copies the matching
     * slice of backBuffer at a negative offset, so the slice lines up with the panel's screen
     * position, then draws the content. Anchor 20 is TOP|LEFT.
     */
    public final void paint(Graphics g, GameLoop gl) {
        if (!initialized) {
            return;
        }

        if (gl.needsRedraw) {
            Graphics bufG = holdBuffer.getGraphics();
            bufG.drawImage(bluelava.backBuffer, 0, 0, 20);
            // The held piece is left off while paused, so only the background shows in the hold
            // box.
            if (gl.heldPiece != null && !gl.isPaused()) {
                PieceSprite ps = gl.heldPiece.sprite;
                int ang = gl.heldPiece.rotation;
                ps.drawShadow(bufG, holdX + ps.offsetX(ang), holdY + ps.offsetY(ang), ang);
                ps.drawPiece(bufG, ps.color, holdX + ps.offsetX(ang), holdY + ps.offsetY(ang), ang);
            }
            gl.clearDirty();
        }

        g.drawImage(holdBuffer, 0, 0, 20);

        if (gl.board.isDirty()) {
            Graphics bufG = levelBuffer.getGraphics();
            // The level panel sits at y=holdHeight on screen, so the background is shifted up by
            // that much.
            bufG.drawImage(bluelava.backBuffer, 0, -holdHeight, 20);
            gl.board.drawPanel(bufG, infoX, levelLabelY - 12, goalY - 12);

            Graphics bufG2 = scoreBuffer.getGraphics();
            bufG2.drawImage(bluelava.backBuffer, -scoreX, -scoreImageHeight, 20);
            gl.board.drawScorePanel(bufG2, scoreOffsetX, scoreY - 12);
            gl.board.clearDirty();
        }

        g.drawImage(levelBuffer, 0, holdHeight, 20);
        g.drawImage(scoreBuffer, scoreX, scoreImageHeight, 20);

        if (gl.well.dirty) {
            Graphics bufG = wellBuffer.getGraphics();
            bufG.drawImage(bluelava.backBuffer, -boardX, 0, 20);
            gl.well.draw(bufG, padding, boardY, cellSize);
        }

        g.drawImage(wellBuffer, boardX, 0, 20);

        if (gl.pieceGenerator.dirty) {
            Graphics bufG = nextBuffer.getGraphics();
            bufG.drawImage(bluelava.backBuffer, -nextX, 0, 20);
            gl.pieceGenerator.draw(bufG, nextOffsetX, nextY, nextSpacing);
        }

        g.drawImage(nextBuffer, nextX, 0, 20);

        // The falling piece is drawn straight onto the screen every frame and clipped to the well
        // interior; it never enters wellBuffer.
        if (gl.currentPiece != null && !gl.isPaused()) {
            g.setClip(boardX + padding, boardY, wellWidth, wellHeight);
            gl.currentPiece.drawTo(g, boardX + padding, boardY, cellSize);
        }
    }

    public static final void refresh(int gradientArg) {
        instance.redraw(gradientArg);
    }

    /**
     * Layout is computed only while a buffer is null, so later calls just repaint the background,
     * frame and labels. The order matters: hold needs boardX and boardY, level needs the hold
     * buffer's size, next needs wellBufferWidth, and score needs the next buffer's size.
     */
    public final void redraw(int gradientArg) {
        Graphics g = bluelava.backBuffer.getGraphics();
        HudPainter.drawGradientImage(bluelava.backBuffer, gradientArg);

        if (wellBuffer == null) {
            // Example with cellSize 4 on 128×128: well 40×80, buffer width 43, boardX=(85/2)−3=39,
            // boardY=24.
            wellWidth = cellSize * 10;
            wellHeight = cellSize * 20;
            wellBufferWidth = wellWidth + 3;
            boardX = ((boardWidth - wellBufferWidth) / 2) - 3;
            padding = 2;
            boardY = (boardHeight - wellHeight) / 2;
            wellBuffer = Image.createImage(wellBufferWidth, boardHeight);
        }

        g.setColor(0, 0, 0);
        g.fillRect(boardX + padding - 1, boardY, wellWidth + 1, wellHeight);
        g.setColor(0, 0xC8, 0xFF);
        g.drawRect(boardX + padding - 2, boardY - 1, wellWidth + 2, wellHeight + 1);

        if (holdBuffer == null) {
            // Continuing the example: hold buffer 39×(24+7+16+2)=39×49, holdX=19, holdY=41.
            int holdBufW = boardX;
            int holdBufH = boardY + 7 + 4 * cellSize + 2;
            holdX = holdBufW / 2;
            holdY = holdBufH - 2 * cellSize;
            holdBuffer = Image.createImage(holdBufW, holdBufH);
        }
        labelFont.drawText(g, "HOLD", holdX, boardY - 1, 1);

        if (levelBuffer == null) {
            int w = holdBuffer.getWidth();
            holdHeight = holdBuffer.getHeight();
            infoX = w / 2;
            // Continuing: infoCapH=79, infoY=24+80−28−49=27, goalY=57; these are relative to
            // levelBuffer, hence holdHeight is added back when labels go on backBuffer.
            int infoCapH = boardHeight - holdHeight;
            infoY = boardY + wellHeight - 28 - holdHeight;
            levelLabelY = infoY;
            goalY = infoY + 30;
            levelBuffer = Image.createImage(w, infoCapH);
        }
        // Mode 0 labels the first value LVL and every other mode TIME; labels sit 24 pixels above
        // their value rows.
        if (Settings.mode == 0) {
            labelFont.drawText(g, "LVL", infoX, holdHeight + levelLabelY - 24, 1);
        } else {
            labelFont.drawText(g, "TIME", infoX, holdHeight + levelLabelY - 24, 1);
        }
        labelFont.drawText(g, "GOAL", infoX, holdHeight + goalY - 24, 1);

        if (nextBuffer == null) {
            // Continuing: nextX=82, width 46, nextOffsetX=23, nextY=39, nextSpacing=11, height
            // 39+44=83.
            nextX = boardX + wellBufferWidth;
            int nextCap = boardWidth - nextX;
            nextOffsetX = nextCap / 2;
            nextY = boardY + 7 + 4 + cellSize;
            nextSpacing = 2 * cellSize + 3;
            nextBuffer = Image.createImage(nextCap, nextY + nextSpacing * 4);
        }
        labelFont.drawText(g, "NEXT", nextX + nextOffsetX, boardY - 1, 1);

        if (scoreBuffer == null) {
            int w = nextBuffer.getWidth();
            scoreX = nextX;
            scoreImageHeight = nextBuffer.getHeight();
            int h = boardHeight - scoreImageHeight;
            scoreOffsetX = w / 2;
            // Chosen so the score row lands on the same screen y as the goal row: 83+23 = 49+57 =
            // 106 in the example.
            scoreY = holdHeight + goalY - scoreImageHeight;
            scoreBuffer = Image.createImage(w, h);
        }
        labelFont.drawText(g, "SCORE", scoreX + scoreOffsetX, scoreImageHeight + scoreY - 24, 1);
        // Set last, so paint only runs once every buffer and layout field exists.
        initialized = true;
    }
}
