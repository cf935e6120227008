/*
 * Drives the game's shell through an emulated phone by key presses and checks screens, settings,
 * saved data and the screen stack. A single boot opens the app's descriptor and caches the main
 * menu, and each test starts back on the main menu. Tests change the shared static Settings and
 * then set them back, so later tests see defaults. The class-end hook resets the game state and
 * saves it, so the record store is left in that reset state.
 */
import static org.junit.Assert.*;

import java.io.FileWriter;
import java.lang.reflect.Field;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import org.junit.*;
import org.junit.runners.MethodSorters;

// zQuit ends the MIDlet, after which the display serves no repaint: it must run last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShellTest {
    static MainMenuScreen MAIN;
    static StringBuffer log = new StringBuffer();

    /**
     * Test screen that writes each lifecycle call into the shared log, so a test can check the
     * exact order of enter, start, stop and exit.
     */
    static class Rec extends BaseScreen {
        String n;
        /**
         * Registers itself under its name, which is the key that showScreen, backTo and switchTo
         * look up.
         */
        Rec(String n) { this.n = n; bluelava.register(this, n); }
        public void enter(Object a) { log.append(n + ".enter(" + a + ") "); }
        public void start() { log.append(n + ".start "); }
        public void onStop() { log.append(n + ".stop "); }
        public void exit() { log.append(n + ".exit "); }
    }

    @BeforeClass public static void boot() throws Exception {
        Phone.start("target/tetris.jad");
        MAIN = (MainMenuScreen) bluelava.screens.get("mainmenu");
    }

    /**
     * Each test begins from a known screen because open() assumes the main menu is on top.
     */
    @Before public void menu() {
        bluelava.switchTo("mainmenu", null);
    }

    @AfterClass public static void clean() {
        bluelava.gameState.resetGameState();
        bluelava.saveData();
    }

    static void keys(int key, int n) {
        for (int i = 0; i < n; i++) Phone.key(key);
    }

    /** Moves the main menu's highlight to item i by the keys and selects it. */
    static void open(int i) {
        // Eight presses reach item 0 from any of the seven items, because the highlight stops at
        // the ends and does not wrap.
        keys(-1, 8);
        assertEquals(0, MAIN.selected);
        keys(-2, i);
        assertEquals(i, MAIN.selected);
        Phone.key(-5);
    }

    static ItemMenu options() {
        // Item 4 is the options screen; its menu is returned so a test can read values without
        // walking through the screen.
        open(4);
        return ((OptionsScreen) bluelava.top()).menu;
    }

    @Test public void mainMenuOpensEachScreenAndItsKeyReturns() {
        // Nine presses still stop at item 6, which shows the highlight is clamped at the bottom.
        keys(-2, 9);
        assertEquals(6, MAIN.selected);
        String[] name = {null, "gameselect", "records", "help", "options", "about", "exitconfirm"};
        // Each screen's return key: for example, records returns on 53 and help returns on -6. On
        // the exit confirm, -5 without first pressing -2 returns to the menu instead of quitting.
        int[] back = {0, 0, 53, -6, -5, 50, -5};
        for (int i = 2; i < 7; i++) {
            open(i);
            assertTrue(name[i], bluelava.isOnTop(name[i]));
            Phone.key(back[i]);
            assertTrue(name[i], bluelava.isOnTop("mainmenu"));
            assertEquals(1, bluelava.stack.size());
        }
        open(1);
        assertTrue(bluelava.isOnTop("gameselect"));
        // Picking the second game type sets mode 1 and starts the game in place of the menu, so
        // the stack holds only the game.
        Phone.key(-2);
        Phone.key(-5);
        assertEquals(1, Settings.mode);
        assertTrue(bluelava.isOnTop("tetris"));
        assertEquals(1, bluelava.stack.size());
        Settings.mode = 0;
    }

    @Test public void optionsApplyOnBackAndShowAgain() {
        ItemMenu m = options();
        Phone.key(-2);
        keys(-3, 3);
        // Three left presses leave the start level at 1 and twenty right presses stop it at 15, so
        // both bounds are clamped.
        assertEquals(1, m.getValue(1));
        keys(-4, 20);
        assertEquals(15, m.getValue(1));
        Phone.key(-2);
        Phone.key(-5);
        Phone.key(-2);
        Phone.key(-3);
        keys(-1, 3);
        Phone.key(-5);
        // The options take effect only when the menu is left on item 0. Reopening it then shows
        // the stored values again.
        assertTrue(bluelava.isOnTop("mainmenu"));
        assertEquals(15, Settings.startLevel);
        assertTrue(Settings.hardMode);
        assertEquals(2, Settings.difficulty);
        assertTrue(SoundManager.isMuted());
        m = options();
        assertEquals(15, m.getValue(1));
        assertEquals(1, m.getValue(2));
        assertEquals(0, m.getValue(3));
        Phone.key(-5);
        Settings.startLevel = 1;
        Settings.hardMode = false;
        Settings.difficulty = 1;
        SoundManager.setMuted(false);
    }

    @Test public void clearHighScoresNoKeepsYesClearsModeAndSaves() {
        Settings.mode = 1;
        Settings.highScore = Settings.score = 77;
        // selectMode takes an item id, not a position.
        options().selectMode(4);
        Phone.key(-5);
        assertTrue(bluelava.isOnTop("clearscores"));
        // The confirm's default answer is No, so this returns to options and keeps the score.
        Phone.key(-5);
        assertTrue(bluelava.isOnTop("options"));
        assertEquals(77, Settings.highScore);
        Phone.key(-5);
        Phone.key(-2);
        Phone.key(-5);
        assertTrue(bluelava.isOnTop("options"));
        // Yes clears only the high score; the current score stays at 77.
        assertEquals(0, Settings.highScore);
        assertEquals(77, Settings.score);
        Settings.highScore = 5;
        // The 5 is overwritten by the saved 0, which proves the clear was written to the store.
        bluelava.loadData();
        assertEquals(0, Settings.highScore);
        Settings.mode = 0;
    }

    @Test public void helpPagesStayInRange() throws Exception {
        open(3);
        PagedTextScreen h = (PagedTextScreen) bluelava.top();
        assertTrue(h.pageCount > 1);
        // Up on page 0 and right on the last page both stay put, so paging is clamped at each end.
        Phone.key(-1);
        assertEquals(0, h.currentPage);
        keys(-2, h.pageCount);
        Phone.key(-4);
        assertEquals(h.pageCount - 1, h.currentPage);
        Phone.key(-3);
        assertEquals(h.pageCount - 2, h.currentPage);
        keys(-1, h.pageCount);
        assertEquals(0, h.currentPage);
        Phone.key(-6);
        assertTrue(bluelava.isOnTop("mainmenu"));
        StringBuffer text = new StringBuffer();
        while (text.length() < bluelava.screenWidth() / HudPainter.labelFont.charWidth - 2) text.append('W');
        FileWriter f = new FileWriter("target/test-classes/wrap.txt"); // its last word wraps
        f.write(text + " END");
        f.close();
        Strings.textResource = "wrap.txt";
        open(3);
        // The resource is reset before the check so a failing assert cannot leave later tests
        // reading wrap.txt.
        Strings.textResource = "help.txt";
        assertEquals("END", ((PagedTextScreen) bluelava.top()).lines.lastElement());
    }

    @Test public void savedStateSurvivesRestart() throws Exception {
        Settings.endlessTenths = 321;
        Settings.pieces = 9;
        Settings.highLines = 8;
        Settings.mode = 2;
        Settings.difficulty = 2;
        Settings.firstRun = false;
        SoundManager.setMuted(true);
        bluelava.saveData();
        bluelava.gameState.resetGameState();
        // Cleared by hand so that a true value after loading can only come from the store.
        Settings.hardMode = false;
        bluelava.loadData();
        assertEquals(321, Settings.endlessTenths);
        assertEquals(9, Settings.pieces);
        assertEquals(8, Settings.highLines);
        assertEquals(2, Settings.mode);
        assertTrue(Settings.hardMode && SoundManager.isMuted() && !Settings.firstRun);
        // nothing saved: the defaults
        RecordStore.deleteRecordStore(bluelava.STORE);
        bluelava.loadData();
        assertEquals(9999, Settings.endlessTenths);
        assertEquals(0, Settings.pieces + Settings.mode);
        assertTrue(!Settings.hardMode && !SoundManager.isMuted() && Settings.firstRun);
    }

    @Test public void stackOrder() {
        new Rec("a");
        new Rec("b");
        new Rec("c");
        bluelava.showScreen("a", "x");
        bluelava.showScreen("b", null);
        bluelava.backTo("a", null);
        // Showing a screen stops the one below it. backTo exits each screen above its target and
        // starts the target again.
        assertEquals("a.enter(x) a.start a.stop b.enter(null) b.start b.stop b.exit a.start ", log.toString());
        assertEquals(2, bluelava.stack.size());
        bluelava.showScreen("b", null);
        log.setLength(0);
        bluelava.backTo("c", "y");
        // When the target is not on the stack, every screen is exited, including the main menu,
        // and the target is entered fresh, so one screen remains.
        assertEquals("b.stop b.exit a.exit c.enter(y) c.start ", log.toString());
        assertEquals(1, bluelava.stack.size());
        bluelava.showScreen("a", null);
        log.setLength(0);
        bluelava.back();
        assertEquals("a.stop a.exit c.start ", log.toString());
    }

    @Test public void keyMapping() {
        int[] dev = {-1, -2, -3, -4, -5, -6, -7, -8, 35};
        int[] game = {1, 2, 3, 4, 22, 23, 24, -8, 35};
        // Device codes -1 to -7 become game codes, while -8 and 35 pass through unchanged.
        for (int i = 0; i < dev.length; i++) assertEquals(game[i], bluelava.gameKey(dev[i]));
    }

    @Test public void itemMenuRules() {
        ItemMenu m = new ItemMenu("basic", "T");
        MenuItem r = new MenuItem(8, "R");
        r.setType(1);
        r.setRange(1, 3);
        r.value = 2;
        MenuItem s = new MenuItem(9, "S");
        s.setType(3);
        m.addItem(new MenuItem(7, "P"));
        m.addItem(r);
        m.addItem(s);
        assertTrue(m.handleKey(1));
        assertEquals(7, m.getSelectedId());
        // Select and right do nothing on a plain item, so handleKey returns false.
        assertFalse(m.handleKey(5));
        assertFalse(m.handleKey(4));
        m.handleKey(2);
        // The range item starts at 2. Three left presses stop at 1 and three right presses stop at
        // 3.
        for (int i = 0; i < 3; i++) m.handleKey(3);
        assertEquals(1, r.value);
        for (int i = 0; i < 3; i++) m.handleKey(4);
        assertEquals(3, m.getValue(8));
        assertFalse(m.handleKey(5));
        m.handleKey(2);
        int[] toggle = {3, 4, 5, 22};
        for (int i = 0; i < 4; i++) {
            assertTrue(m.handleKey(toggle[i]));
            // Each of left, right, select and fire flips the toggle, so its value goes 1, 0, 1, 0.
            assertEquals(1 - i % 2, m.getValue(9));
        }
        m.handleKey(2);
        assertEquals(9, m.getSelectedId());
        // An unknown id reads as 0.
        assertEquals(0, m.getValue(1));
        m.selectMode(8);
        assertEquals(1, m.selected);
        m.selected = -1;
        assertEquals(-1, m.getSelectedId());
        assertFalse(m.handleKey(3));
    }

    @Test public void zQuitYesSavesAndEnds() throws Exception {
        open(6);
        Settings.tetrises = 4242;
        Phone.key(-2);
        Phone.key(-5);
        // The private destroyed flag is read by reflection because MIDlet offers no getter for it.
        Field f = MIDlet.class.getDeclaredField("destroyed");
        f.setAccessible(true);
        assertTrue((Boolean) f.get(bluelava.midlet));
        assertNull(bluelava.timer);
        Settings.tetrises = 0;
        // Reloading brings back 4242, which proves that confirming the quit saved the data before
        // the app ended.
        bluelava.loadData();
        assertEquals(4242, Settings.tetrises);
    }
}
