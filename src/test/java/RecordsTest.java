/*
 * Checks the records screen and the stored bests on the headless phone: which result beats which
 * in each of the three modes, that a better result is stored and survives saving and loading, the
 * efficiency and power figures, and that resetting one mode's records leaves the others. Each test
 * starts from reset state on the main menu, and the class resets and saves the state when it is
 * done.
 */
import static org.junit.Assert.*;

import org.junit.*;

public class RecordsTest {
    static RecordsScreen screen;

    @BeforeClass public static void boot() throws Exception {
        Phone.start("target/tetris.jad");
        screen = (RecordsScreen) bluelava.screens.get("records");
    }

    @Before public void fresh() {
        bluelava.gameState.resetGameState();
        bluelava.switchTo("mainmenu", null);
    }

    @AfterClass public static void clean() {
        bluelava.gameState.resetGameState();
        bluelava.saveData();
    }

    /**
     * Builds a result for the given mode; fields not set stay 0.
     */
    static ScoreRecord rec(int mode, int score, int tenths) {
        ScoreRecord r = new ScoreRecord();
        r.mode = mode;
        r.score = score;
        r.tenths = tenths;
        return r;
    }

    @Test public void afterAGameABetterResultIsStoredAndSaved() {
        // A better result for mode 0, shown while Settings.mode is 1, is stored under its own mode
        // and read back by loadData, while Settings.highScore stays 0; a worse one is titled game
        // over and leaves the stored score at 500.
        ScoreRecord r = rec(0, 500, 0);
        r.lines = 4;
        r.level = 2;
        r.pieces = 10;
        r.tetrises = 1;
        Settings.mode = 1;
        bluelava.switchTo("records", r);
        assertEquals(Strings.text[Strings.NEW_RECORD], screen.title);
        assertSame(r, screen.shown);
        Settings.score = Settings.lines = Settings.level = Settings.pieces = Settings.tetrises = 0;
        bluelava.loadData();
        assertEquals("500 4 2 10 1", Settings.score + " " + Settings.lines + " " + Settings.level + " "
                + Settings.pieces + " " + Settings.tetrises);
        assertEquals(0, Settings.highScore);
        bluelava.switchTo("records", rec(0, 499, 0));
        assertEquals(Strings.text[Strings.GAME_OVER], screen.title);
        assertEquals(500, Settings.score);
        // A key on the records screen returns to a main menu that is the only screen.
        Phone.key(-4);
        assertTrue(bluelava.isOnTop("mainmenu"));
        assertEquals(1, bluelava.stack.size());
    }

    @Test public void fromTheMenuTheRecordOfTheModeShows() {
        Settings.mode = 2;
        // Two presses of -2 and fire open the records from the menu; with nothing stored, mode 2's
        // record has score 0 and 9999 tenths.
        Phone.key(-2);
        Phone.key(-2);
        Phone.key(-5);
        assertTrue(bluelava.isOnTop("records"));
        assertEquals(Strings.text[Strings.BEST], screen.title);
        assertEquals(2, screen.shown.mode);
        assertEquals(0, screen.shown.score);
        assertEquals(9999, screen.shown.tenths);
        Phone.key(-5);
        assertTrue(bluelava.isOnTop("mainmenu"));
    }

    @Test public void whichResultBeatsWhichPerMode() {
        // In every mode a higher score wins and a tie does not; at equal scores only mode 2
        // prefers the shorter time.
        for (int m = 0; m < 3; m++) {
            assertTrue(RecordsScreen.beats(rec(m, 11, 50), rec(m, 10, 10)));
            assertFalse(RecordsScreen.beats(rec(m, 10, 50), rec(m, 10, 50)));
            assertFalse(RecordsScreen.beats(rec(m, 9, 10), rec(m, 10, 50)));
            assertEquals(m == 2, RecordsScreen.beats(rec(m, 10, 10), rec(m, 10, 50)));
        }
        // ENDLESS's empty record: any time beats it, no score is needed
        assertTrue(RecordsScreen.beats(rec(2, 0, 9998), RecordsScreen.stored(2)));
        assertFalse(RecordsScreen.beats(rec(0, 0, 0), RecordsScreen.stored(0)));
    }

    @Test public void efficiencyAndPower() {
        // Both figures are 0 for an empty result; 8 lines from 20 pieces give efficiency 100, and
        // one tetris among them gives power 50.
        ScoreRecord r = rec(0, 0, 0);
        assertEquals(0, RecordsScreen.efficiency(r) + RecordsScreen.power(r));
        r.lines = 8;
        r.pieces = 20;
        r.tetrises = 1;
        assertEquals(100, RecordsScreen.efficiency(r));
        assertEquals(50, RecordsScreen.power(r));
    }

    @Test public void clearingOneModeLeavesTheOthers() {
        for (int m = 0; m < 3; m++) {
            // Every value is set to 5, then mode m is reset: only that mode's fields go back to 0,
            // or to 9999 for mode 2's tenths.
            Settings.score = Settings.lines = Settings.level = Settings.pieces = Settings.tetrises = 5;
            Settings.highScore = Settings.highLines = Settings.highLevel = Settings.endlessScore = Settings.endlessTenths = 5;
            Settings.mode = (byte) m;
            bluelava.gameState.resetByMode();
            for (int k = 0; k < 3; k++) {
                ScoreRecord s = RecordsScreen.stored(k);
                int v = k == m ? 0 : 5;
                assertEquals(v, s.score);
                assertEquals(k == 2 ? (k == m ? 9999 : 5) : v, k == 2 ? s.tenths : s.lines);
                if (k < 2) assertEquals(v, s.level);
                if (k == 0) assertEquals(2 * v, s.pieces + s.tetrises);
            }
        }
    }
}
