/*
 * Shows a mode's best result, or a finished game's result, storing the latter when it beats the
 * saved one. stored and store copy between a ScoreRecord and the Settings fields of each mode;
 * beats decides a new record, and efficiency and power derive the per-cent figures shown for
 * NORMAL. The panel is drawn once into the background image according to mode; paint copies it and
 * adds a prompt, and any key returns to the main menu.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The best result of a mode. After a game (enter gets its ScoreRecord) a better result is stored and saved.
 */
public final class RecordsScreen extends BaseScreen {

    public ScoreRecord shown;
    public String title;

    public final void enter(Object arg) {
        hasBackground = true;
        // Without a result, the stored record of the current mode is shown under BEST.
        shown = stored(Settings.mode);
        title = Strings.text[Strings.BEST];
        if (arg != null) {
            ScoreRecord result = (ScoreRecord) arg;
            title = Strings.text[Strings.GAME_OVER];
            // Compared with the record of the result's own mode, which is then replaced and saved.
            if (beats(result, stored(result.mode))) {
                store(result);
                bluelava.saveData();
                title = Strings.text[Strings.NEW_RECORD];
            }
            // The result is shown whether or not it set a record.
            shown = result;
        }
    }

    /** The record kept in the Settings fields of a mode (GameState.resetByMode). */
    public static ScoreRecord stored(int mode) {
        ScoreRecord record = new ScoreRecord();
        record.mode = mode;
        // NORMAL keeps five figures, TIME three, any other mode its score and tenths; the fields a
        // mode does not keep stay zero.
        if (mode == 0) {
            record.score = Settings.score;
            record.lines = Settings.lines;
            record.level = Settings.level;
            record.tetrises = Settings.tetrises;
            record.pieces = Settings.pieces;
        } else if (mode == 1) {
            record.score = Settings.highScore;
            record.lines = Settings.highLines;
            record.level = Settings.highLevel;
        } else {
            record.score = Settings.endlessScore;
            record.tenths = Settings.endlessTenths;
        }
        return record;
    }

    public static void store(ScoreRecord record) {
        if (record.mode == 0) {
            Settings.score = record.score;
            Settings.lines = record.lines;
            Settings.level = record.level;
            Settings.tetrises = record.tetrises;
            Settings.pieces = record.pieces;
        } else if (record.mode == 1) {
            Settings.highScore = record.score;
            Settings.highLines = record.lines;
            Settings.highLevel = record.level;
        } else {
            Settings.endlessScore = record.score;
            Settings.endlessTenths = record.tenths;
        }
    }

    /** The higher score wins; in ENDLESS an equal score in less time wins too. */
    public static boolean beats(ScoreRecord result, ScoreRecord record) {
        // Example in ENDLESS: 500 points in 3000 tenths beat 500 in 3600; in the other modes an
        // equal score never wins.
        return result.score > record.score
                || (result.mode == 2 && result.score == record.score && result.tenths < record.tenths);
    }

    /** Cells cleared for cells dropped, in per cent. */
    public static int efficiency(ScoreRecord record) {
        // Cleared cells are lines times the well's width, dropped cells four per piece; zero
        // pieces give 0 instead of dividing by zero.
        return record.pieces == 0 ? 0 : record.lines * Well.WIDTH * 100 / (record.pieces * 4);
    }

    /** Per cent of the lines cleared by tetrises. */
    public static int power(ScoreRecord record) {
        // Each tetris clears four lines: 3 tetrises among 20 lines give 1200 / 20 = 60.
        return record.lines == 0 ? 0 : record.tetrises * 400 / record.lines;
    }

    public final void paintBackground(Graphics g, int w, int h) {
        // The panel is picked by the shown record's mode, not by Settings.mode.
        if (shown.mode == 0) {
            HudPainter.drawScorePanel(title, shown.score, shown.level, shown.lines, efficiency(shown), power(shown));
        } else if (shown.mode == 1) {
            HudPainter.drawStatsPanel(title, shown.score, shown.level, shown.lines);
        } else {
            HudPainter.drawTimePanel(title, shown.score, shown.tenths);
        }
    }

    public final void paint(Graphics g, boolean top) {
        g.drawImage(bluelava.backgroundImage, 0, 0, 20);
        // Centred across the screen, 11 pixels above its bottom.
        HudPainter.labelFont.drawString(g, Strings.text[Strings.PRESS_ANY_KEY], bluelava.screenWidth() / 2,
                bluelava.screenHeight() - 11, 1);
    }

    public final boolean handleKey(int key) {
        bluelava.backTo("mainmenu", null);
        return true;
    }
}
