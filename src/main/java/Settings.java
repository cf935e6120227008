import javax.microedition.lcdui.Graphics;

/**
 * The game screen ("tetris"): it starts a GameLoop, paints it with a BoardRenderer and turns keys into its moves.
 * Its static fields are the settings and the records of each mode that GameState saves.
 */
public final class Settings extends BaseScreen {

    // NORMAL's record
    public static int score;
    public static int lines;
    public static int level;
    public static int tetrises;
    public static int pieces;
    // TIME's record
    public static int highScore;
    public static int highLines;
    public static int highLevel;
    // ENDLESS's record: the score, and the tenths of a second it took
    public static int endlessScore;
    public static int endlessTenths;

    /**
     * 0 NORMAL, 1 TIME, 2 ENDLESS, as GameBoard and RecordsScreen read it.
     */
    public static byte mode;
    public static boolean firstRun;
    /** 1 normal, 2 hard: the difficulty switch of the options (hardMode). */
    public static byte difficulty;
    /**
     * Starts at 1; the options menu keeps it within 1..15.
     */
    public static byte startLevel = 1;
    /** A hard game starts with rubble in the well. */
    public static boolean hardMode;

    /** The game in play, while this screen is on the stack. */
    public static GameLoop game;
    public BoardRenderer renderer;

    public final void enter(Object arg) {
        fullScreen = true;
        renderer = new BoardRenderer();
        renderer.setupBoard(bluelava.screenWidth(), bluelava.screenHeight());
        game = new GameLoop();
        game.start();
    }

    public final void exit() {
        // The stop is requested before the field is cleared. paint and handleKey skip their work
        // while it is null.
        game.requestStop();
        game = null;
        renderer.releaseImages();
    }

    public final void paint(Graphics g, boolean top) {
        // The field is read once, so the null check and the use see the same game.
        GameLoop shown = game;
        if (shown != null) {
            renderer.paint(g, shown);
        }
    }

    public final boolean handleKey(int key) {
        GameLoop gl = game;
        if (gl == null) {
            return true;
        }
        // Each move has a game-key code and a digit key, and 23 pauses. Keys not listed are still
        // reported as used.
        switch (key) {
        case 3:
        case '4':
            gl.moveLeft();
            break;
        case 4:
        case '6':
            gl.moveRight();
            break;
        case 1:
        case '2':
        case '3':
            gl.rotateClockwise();
            break;
        case '1':
            gl.rotateCounter();
            break;
        case 2:
        case '8':
            gl.fastDrop = true;
            gl.softDrop();
            break;
        case 5:
        case 22:
        case '5':
            gl.placePiece();
            break;
        case 24:
        case '0':
            gl.holdPiece();
            break;
        case 23:
            bluelava.showScreen("paused", null);
            break;
        }
        return true;
    }
}
