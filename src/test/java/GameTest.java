/*
 * Drives play through keys on the headless phone, then checks the rules on GameLoop, GameBoard,
 * Well, Tetromino and PieceGenerator objects built without a running game. The saved state is
 * captured before the class and stored back after it. Each test starts from mode 0, start level 1
 * and no hard mode, and ends back on the main menu after waiting for that game's thread to stop.
 */
import static org.junit.Assert.*;

import java.io.*;
import org.junit.*;

/** Gameplay on the phone, then the rules on the plain objects. */
public class GameTest {

    /**
     * The game state as it was before these tests, written back and saved by restore.
     */
    static byte[] saved;

    @BeforeClass
    public static void phone() throws Exception {
        Phone.start("target/tetris.jad");
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        bluelava.gameState.save(new DataOutputStream(o));
        saved = o.toByteArray();
    }

    @AfterClass
    public static void restore() throws Exception {
        bluelava.gameState.load(new DataInputStream(new ByteArrayInputStream(saved)));
        bluelava.saveData();
    }

    @Before
    public void plain() {
        Settings.mode = 0;
        Settings.startLevel = 1;
        Settings.hardMode = false;
    }

    @After
    public void menu() throws Exception {
        // Taken before switchTo leaves the game screen; join then waits up to three seconds for
        // that game's thread to end.
        GameLoop g = Settings.game;
        bluelava.switchTo("mainmenu", null);
        if (g != null) g.join(3000);
    }

    static GameLoop falling() throws Exception {
        final GameLoop g = Settings.game;
        // Polls until this game is in its falling state with a piece; the loop is fixed first, so
        // a later game is not waited on.
        Phone.waitFor("a falling piece", () -> g.state == g.fallState && g.currentPiece != null);
        return g;
    }

    static GameLoop play() throws Exception {
        bluelava.switchTo("tetris", null);
        return falling();
    }

    /** A game that is not running, for the rules. */
    static GameLoop loop() {
        // Sets up the renderer only when there is none yet, then builds a loop whose board and
        // generator are initialised without starting it.
        if (BoardRenderer.instance == null) new BoardRenderer().setupBoard(bluelava.screenWidth(), bluelava.screenHeight());
        GameLoop g = new GameLoop();
        g.board.init(g);
        g.pieceGenerator.init();
        return g;
    }

    static int[] at(Tetromino t) {
        return new int[] {t.x, t.y, t.rotation};
    }

    static int filled(byte[] row) {
        int n = 0;
        for (byte c : row) if (c != 0) n++;
        return n;
    }

    @Test
    public void playStartsAtStartLevelAndPiecesFall() throws Exception {
        // Fire from the main menu starts a game in mode 2; it must open at start level 3, and its
        // piece must move down on its own.
        Settings.mode = 2;
        Settings.startLevel = 3;
        Phone.key(-5);
        GameLoop g = falling();
        assertEquals(3, g.board.level);
        Tetromino p = g.currentPiece;
        int y = p.y;
        Phone.waitFor("the piece to fall", () -> p.y > y);
    }

    @Test
    public void keysMoveRotateDropHoldAndPause() throws Exception {
        GameLoop g = play();
        Tetromino p = g.currentPiece;
        int[] start = at(p);
        // Each key is checked by its effect: left and right move x by one, up and the '1' key
        // rotate to 1 and back to 0, down sets fast drop and moves the piece down, and fire puts
        // it into the bottom row.
        Phone.key(-3);
        assertEquals(start[0] - 1, p.x);
        Phone.key(-4);
        assertEquals(start[0], p.x);
        Phone.key(-1);
        assertEquals(1, p.rotation);
        Phone.key('1');
        assertEquals(0, p.rotation);
        Phone.key(-2);
        assertTrue(g.fastDrop);
        assertTrue(p.y > start[1]);
        Phone.key(-5);
        assertTrue(filled(g.well.cells[19]) > 0);
        falling();
        Tetromino a = g.currentPiece;
        // Code -7 (game code 24) holds: the first press swaps in a new piece, and a second press
        // for that piece changes nothing.
        Phone.key(-7);
        Tetromino b = g.currentPiece;
        assertSame(a, g.heldPiece);
        assertNotSame(a, b);
        Phone.key(-7);
        assertSame(a, g.heldPiece);
        assertSame(b, g.currentPiece);
        Phone.key(-6);
        assertTrue(bluelava.isOnTop("paused"));
    }

    @Test
    public void pauseHidesBoardAndStopsClock() throws Exception {
        // At level 15 a piece falls every 25 ms (see startLevelSetsFallSpeed), so a running clock
        // or piece would show within the 300 ms wait.
        Settings.startLevel = 15;
        GameLoop g = play();
        bluelava.midlet.pauseApp(); // the phone hides the game
        assertTrue(bluelava.isOnTop("paused"));
        assertTrue(g.well.paused);
        // The first sleep lets any step under way finish before the row and the tenths are read.
        Thread.sleep(100);
        Tetromino p = g.currentPiece;
        int y = p.y, t = g.board.tenths();
        Thread.sleep(300);
        assertEquals(t, g.board.tenths());
        assertEquals(y, p.y);
        // Fire on the pause screen resumes play: the well is drawn again and both clock and piece
        // move on.
        Phone.key(-5);
        assertTrue(bluelava.isOnTop("tetris"));
        assertFalse(g.well.paused);
        Phone.waitFor("the game to go on", () -> g.board.tenths() > t && p.y > y);
    }

    @Test
    public void aMoveUnderWayHoldsOffTheDropAndTheHold() throws Exception {
        Settings.startLevel = 15;
        GameLoop g = play();
        // While busy is set the piece must not fall, even at 25 ms a row; once it is cleared the
        // piece falls.
        g.busy = true; // a key is moving the piece
        Thread.sleep(50);
        Tetromino p = g.currentPiece;
        int y = p.y;
        Thread.sleep(200);
        assertEquals(y, p.y);
        g.busy = false;
        Phone.waitFor("the piece to fall", () -> p.y > y);
        // On a loop that is not running, a hold in the landed state with busy set must leave
        // nothing held, although canHold is true.
        GameLoop l = loop(); // its landed piece is locking
        l.state = l.landedState;
        l.canHold = l.busy = true;
        l.holdPiece();
        assertNull(l.heldPiece);
    }

    @Test
    public void quitEndsGame() throws Exception {
        GameLoop g = play();
        // From the game, -6, -2 and fire reach the end-game question; -2 and fire there return to
        // the main menu and end the game thread.
        for (int k : new int[] {-6, -2, -5}) Phone.key(k);
        assertTrue(bluelava.isOnTop("endgameconfirm"));
        Phone.key(-2);
        Phone.key(-5);
        assertTrue(bluelava.isOnTop("mainmenu"));
        g.join(3000);
        assertFalse(g.isAlive());
    }

    @Test
    public void fullWellEndsOnRecords() throws Exception {
        Settings.mode = 1;
        bluelava.switchTo("tetris", null);
        GameLoop g = Settings.game;
        // Row 0 is filled in every column but the last, and the game is expected to end on the
        // records screen, showing mode 1 and the score 77 set here.
        for (int x = 0; x < 9; x++) g.well.put(x, 0, 0, 0);
        g.board.score = 77;
        Phone.waitFor("the records", () -> bluelava.isOnTop("records"));
        ScoreRecord r = ((RecordsScreen) bluelava.top()).shown;
        assertEquals(1, r.mode);
        assertEquals(77, r.score);
        g.join(3000);
        assertFalse(g.isAlive());
    }

    @Test
    public void piecesStopAtWallsAndCells() {
        // The ALL[2] piece starts at x 3, y 0, rotation 0 and is boxed in by the three cells put
        // around it, so every move, rotation, fall and drop fails and leaves it there. The ALL[0]
        // piece, turned once, stops at x -2 and x 7 against the walls, where neither rotation
        // fits.
        Well w = new Well();
        Tetromino t = new Tetromino(PieceSprite.ALL[2], w);
        w.put(2, 1, 0, 0);
        w.put(6, 1, 0, 0);
        w.put(4, 2, 0, 0);
        assertFalse(t.moveLeft() | t.moveRight() | t.rotateClockwise() | t.rotateCounter() | t.canFall() | t.drop(null, false));
        assertArrayEquals(new int[] {3, 0, 0}, at(t));
        Tetromino i = new Tetromino(PieceSprite.ALL[0], new Well());
        i.rotateClockwise();
        for (int k = 0; k < 9; k++) i.moveLeft();
        assertFalse(i.rotateClockwise() | i.rotateCounter());
        assertArrayEquals(new int[] {-2, -1, 1}, at(i));
        for (int k = 0; k < 9; k++) i.moveRight();
        assertFalse(i.rotateClockwise() | i.rotateCounter());
        assertArrayEquals(new int[] {7, -1, 1}, at(i));
    }

    @Test
    public void fullRowsGoAndRowsAboveFallIn() {
        // The turned piece fills column 0 of rows 15 to 18, and rows 16 and 19 are then completed.
        // Removal clears flag 2 in the row above each full row and flag 8 in the row below, so old
        // row 15 lands at 17 as 0x05 (no joins, colour 4), old 17 at 18 as 0x25 and old 18 at 19
        // as 0x85, with row 16 left empty.
        Well w = new Well();
        Tetromino i = new Tetromino(PieceSprite.ALL[0], w);
        i.rotation = 1;
        i.x = -2;
        i.y = 15;
        i.lockPiece(); // column 0, rows 15..18, joined top to bottom
        for (int x = 0; x < 10; x++) {
            w.put(x, 19, 1, 0);
            if (x > 0) w.put(x, 16, 1, 0);
        }
        assertEquals(2, w.countFullRows());
        w.removeFullRows();
        // old rows 15, 17, 18: the joins cut at rows 16 and 19 are cleared
        assertArrayEquals(new byte[] {0, 0x05, 0x25, (byte) 0x85},
                new byte[] {w.cells[16][0], w.cells[17][0], w.cells[18][0], w.cells[19][0]});
        int n = 0;
        for (byte[] row : w.cells) n += filled(row);
        assertEquals(3, n);
    }

    @Test
    public void rowsScoreByCountTimesLevel() {
        // At level 3, one to four rows score 40, 100, 300 and 1200 times 3; ten rows in all, with
        // the four-row clear counted as a tetris.
        GameBoard b = loop().board;
        b.level = 3;
        int[] points = {40, 100, 300, 1200};
        int score = 0;
        for (int n = 1; n <= 4; n++) {
            b.addRows(n);
            assertEquals(score += points[n - 1] * 3, b.score);
        }
        assertEquals(1, b.tetrises);
        assertEquals(10, b.lines);
    }

    @Test
    public void levelRisesAfterGoalLines() {
        GameLoop g = loop();
        GameBoard b = g.board;
        // Eight rows at level 1 do not yet raise the level; three more, 11 in all, do, and goal
        // becomes GOAL - 1 at level 2.
        b.addRows(4);
        b.addRows(4);
        b.commit(g);
        assertEquals(1, b.level);
        b.addRows(3);
        b.commit(g);
        assertEquals(2, b.level);
        assertEquals(GameBoard.GOAL - 1, b.goal);
    }

    @Test
    public void eachModeEndsByItsRule() {
        GameLoop g = loop();
        GameBoard b = g.board;
        // In mode 0 the goal reached at level 14 raises it to 15, and reaching it again at 15
        // keeps 15 and ends the game. Mode 2 goes on to 16 and ignores time, while mode 1 ends
        // once elapsed reaches 100 x TIME_LIMIT and not 100 before.
        b.level = 14;
        for (int k = 0; k < 2; k++) {
            assertFalse(b.isGameOver());
            b.goal = 1;
            b.addRows(1);
            b.commit(g);
            assertEquals(15, b.level);
        }
        assertTrue(b.isGameOver());
        Settings.mode = 2;
        b.commit(g);
        assertEquals(16, b.level);
        b.elapsed = 100L * GameBoard.TIME_LIMIT;
        assertFalse(b.isGameOver());
        Settings.mode = 1;
        assertTrue(b.isGameOver());
        b.elapsed -= 100;
        assertFalse(b.isGameOver());
    }

    @Test
    public void holdSwapsOncePerPiece() {
        // The first piece is turned and dropped, then held; after the next spawn a second hold
        // swaps it back, and it must return at its spawn position and rotation.
        GameLoop g = loop();
        g.spawnState.enter(g);
        Tetromino a = g.currentPiece = g.pieceGenerator.generate(g.well);
        int[] top = at(a);
        g.setState(g.fallState);
        a.rotateClockwise();
        a.drop(g.board, false);
        g.holdPiece();
        Tetromino b = g.currentPiece;
        g.spawnState.enter(g);
        g.setState(g.fallState);
        g.holdPiece();
        assertSame(a, g.currentPiece);
        assertSame(b, g.heldPiece);
        assertArrayEquals(top, at(a));
    }

    @Test
    public void generatorDealsTheHeadOfItsQueue() {
        // A piece is dealt from the queue's head, the rest move up one place, and a new piece
        // fills the third slot.
        PieceGenerator p = new PieceGenerator();
        p.init();
        PieceSprite[] q = p.queue.clone();
        Tetromino t = p.generate(new Well());
        assertSame(q[0], t.sprite);
        assertSame(q[1], p.queue[0]);
        assertSame(q[2], p.queue[1]);
        assertNotNull(p.queue[2]);
    }

    @Test
    public void hardModeStartsWithRubble() {
        // Hard mode fills the four bottom rows with one empty cell each; the rows above stay
        // empty.
        Settings.hardMode = true;
        Well w = loop().well;
        for (int y = 0; y < Well.HEIGHT; y++) {
            assertEquals(y < Well.HEIGHT - Well.RUBBLE ? 0 : Well.WIDTH - 1, filled(w.cells[y]));
        }
    }

    /**
     * Builds a loop at the given start level and reads the fall state's public field delay by
     * reflection.
     */
    long fallDelay(int level) throws Exception {
        Settings.startLevel = (byte) level;
        GameLoop g = loop();
        assertEquals(level, g.board.level);
        g.setState(g.fallState);
        return g.fallState.getClass().getField("delay").getLong(g.fallState);
    }

    @Test
    public void startLevelSetsFallSpeed() throws Exception {
        assertEquals(1000, fallDelay(1));
        assertEquals(200, fallDelay(9));
        assertEquals(70, fallDelay(12));
        assertEquals(25, fallDelay(15));
    }

    @Test
    public void dropAboveTheTopEndsTheGame() {
        GameLoop g = loop();
        // The turned piece covers column 5 from row -1 to 2 and rests on the cell at row 3;
        // placing it with a cell above the well must end the game.
        Tetromino i = g.currentPiece = new Tetromino(PieceSprite.ALL[0], g.well);
        i.rotateClockwise(); // column 5, rows -1..2
        g.well.put(5, 3, 0, 0);
        g.setState(g.fallState);
        g.placePiece();
        assertSame(g.gameOverState, g.state);
    }
}
