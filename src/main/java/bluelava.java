/*
 * Runs the game as a MIDlet: one full-screen canvas paints a stack of named screens and hands each
 * key, turned into a game code by gameKey, to the top screen. Screens are registered by name,
 * pushed by showScreen and taken off by back, backTo, popTo or switchTo, and each of these ends in
 * shown(), which repaints the lowest painted screen's background and starts the top one. A 250 ms
 * timer ticks the top screen. The game state lives in one record of a record store, loaded in
 * startApp and saved in destroyApp.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet: the screens and their stack, the canvas they paint on, the keys, the timer and the saved state.
 */
public final class bluelava extends MIDlet {

    /**
     * Name of the record store; saveData and loadData both open it with create set, so it exists
     * after either call.
     */
    public static final String STORE = "tetris";

    /**
     * Set by the constructor so the static methods can reach this instance for destroyApp,
     * notifyDestroyed and platformRequest.
     */
    public static bluelava midlet;
    public static GameState gameState;
    public static Image backBuffer;
    public static Image backgroundImage;
    public static boolean demo;
    public static int footerX;
    public static int footerY;

    /**
     * Screens by registered name; showScreen and backTo need the name registered first, or they
     * work on null.
     */
    public static Hashtable screens = new Hashtable();
    /**
     * The screen stack, last element on top; top and shownScreens read it under its own lock
     * because the timer thread reads it as well as the key thread.
     */
    public static Vector stack = new Vector();
    public static Canvas canvas;
    public static Timer timer;
    /**
     * True between beginPlay and resetPlay; pauseApp uses it to choose between pushing the pause
     * screen and flagging a game not yet under way.
     */
    public static boolean playing;
    /**
     * Set by startGame; the next back() then replaces the whole stack with the game screen instead
     * of returning to the screen below.
     */
    public static boolean gamePending;

    public boolean started;

    public bluelava() {
        midlet = this;
    }

    protected void startApp() {
        // MIDP may call startApp again after pauseApp; the flag keeps a resumed MIDlet from
        // rebuilding the canvas, reloading data and showing the logo again.
        if (started) {
            return;
        }
        started = true;
        stack.removeAllElements();
        canvas = new Canvas() {
            protected void paint(Graphics g) {
                paintScreens(g);
            }

            protected void keyPressed(int keyCode) {
                bluelava.keyPressed(keyCode);
            }

            protected void hideNotify() {
                pauseApp();
            }
        };
        // Full-screen mode is set before the sizes are read, so the image and footer positions
        // below use the whole display.
        canvas.setFullScreenMode(true);
        // One off-screen image serves as both back buffer and background; shown() paints
        // backgrounds into it.
        backBuffer = backgroundImage = Image.createImage(screenWidth(), screenHeight());
        Display.getDisplay(this).setCurrent(canvas);
        // Footer anchor just inside the bottom-right corner: a 176 x 208 display gives 174, 198.
        footerX = screenWidth() - 2;
        footerY = screenHeight() - 10;
        demo = "true".equals(getAppProperty("BLW-Demo"));
        gameState = new GameState();
        // Must come after GameState is built, since it fills or resets it, and before the first
        // screen, so the loaded settings apply.
        loadData();
        gameState.showLogoScreen();
    }

    /**
     * Also called from the canvas's hideNotify. During play the pause screen is pushed only when
     * the game screen is on top, so an open menu is not covered; before play the game is flagged
     * to start paused instead.
     */
    protected void pauseApp() {
        if (playing) {
            if (isOnTop("tetris")) {
                showScreen("paused", null);
            }
        } else if (Settings.game != null) {
            Settings.game.pausedAtStart = true;
        }
    }

    protected void destroyApp(boolean unconditional) {
        stopTimer();
        saveData();
    }

    public static void quit() {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    // ----- screens -----

    public static void register(BaseScreen screen, String name) {
        screens.put(name, screen);
    }

    /**
     * Synchronized so another thread never sees the stack change between the empty check and
     * lastElement; null when the stack is empty.
     */
    public static BaseScreen top() {
        synchronized (stack) {
            return stack.isEmpty() ? null : (BaseScreen) stack.lastElement();
        }
    }

    /**
     * An unregistered name gives null from the table, so it matches only an empty stack.
     */
    public static boolean isOnTop(String name) {
        return top() == screens.get(name);
    }

    /**
     * The old top gets onStop before the new screen's enter runs; the new screen is pushed only
     * after enter, and shown() then starts it.
     */
    public static void showScreen(String name, Object arg) {
        BaseScreen screen = (BaseScreen) screens.get(name);
        if (top() != null) {
            top().onStop();
        }
        screen.enter(arg);
        stack.addElement(screen);
        shown();
    }

    /**
     * Pops every screen first, so the named screen ends up alone on the stack.
     */
    public static void switchTo(String name, Object arg) {
        popTo(null);
        showScreen(name, arg);
    }

    /**
     * If startGame was called while the popped screen was shown, the whole stack is replaced by
     * the game screen; otherwise shown() restarts the uncovered screen.
     */
    public static void back() {
        pop(true);
        if (gamePending) {
            gamePending = false;
            switchTo("tetris", null);
        } else {
            shown();
        }
    }

    /**
     * A screen already on the stack is returned to without a new enter call, so it keeps its
     * state; an absent one is entered afresh as the only screen.
     */
    public static void backTo(String name, Object arg) {
        BaseScreen screen = (BaseScreen) screens.get(name);
        if (!stack.contains(screen)) {
            switchTo(name, arg);
            return;
        }
        popTo(screen);
        shown();
    }

    /** Removes the screens above screen (all of them when it is null). */
    public static void popTo(BaseScreen screen) {
        // Only the first pop sends onStop, because every lower screen already got onStop when
        // showScreen covered it. With null the loop runs until the stack is empty.
        for (boolean stop = true; top() != screen; stop = false) {
            pop(stop);
        }
    }

    public static void startGame() {
        gamePending = true;
    }

    /** Removes the top screen; stop tells it that it stops being the top. */
    public static void pop(boolean stop) {
        BaseScreen screen = top();
        // Removed before onStop and exit run, so top() no longer returns it during those calls.
        stack.removeElementAt(stack.size() - 1);
        if (stop) {
            screen.onStop();
        }
        screen.exit();
    }

    /** The stack changed: the lowest screen painted repaints its background, the top one starts. */
    public static void shown() {
        BaseScreen[] shown = shownScreens();
        if (shown.length > 0) {
            BaseScreen base = shown[0];
            // Only a lowest screen that has a background or covers the display repaints the shared
            // image; one with neither leaves it as it was.
            if (base.hasBackground || base.fullScreen) {
                base.paintBackground(backgroundImage.getGraphics(), screenWidth(), screenHeight());
            }
            // Only the top screen is started; the ones it covers stay stopped.
            shown[shown.length - 1].start();
        }
        // Paints before returning, so the new stack is on the display when shown() ends.
        requestRepaint();
    }

    /** The screens painted, from the lowest that covers the display (or has a background) to the top. */
    public static BaseScreen[] shownScreens() {
        BaseScreen[] all;
        // Copied under the lock so the walk below works on a fixed snapshot.
        synchronized (stack) {
            all = new BaseScreen[stack.size()];
            stack.copyInto(all);
        }
        // Walks down from the top past screens with neither flag, stopping at index 0: a
        // full-screen menu under two plain dialogs gives base 2, 1, 0 and all three are shown. On
        // an empty stack base is -1, and Math.max makes the result empty.
        int base = all.length - 1;
        while (base > 0 && !all[base].hasBackground && !all[base].fullScreen) {
            base--;
        }
        BaseScreen[] shown = new BaseScreen[all.length - Math.max(base, 0)];
        System.arraycopy(all, all.length - shown.length, shown, 0, shown.length);
        return shown;
    }

    public static void paintScreens(Graphics g) {
        BaseScreen[] shown = shownScreens();
        // With no screens, only the background image is drawn.
        if (shown.length == 0) {
            g.drawImage(backgroundImage, 0, 0, 20);
        }
        for (int i = 0; i < shown.length; i++) {
            // Each screen gets the full clip back in case the one below narrowed it; only the last
            // is told it is the top.
            g.setClip(0, 0, screenWidth(), screenHeight());
            shown[i].paint(g, i == shown.length - 1);
        }
    }

    // ----- keys -----

    /** The game's code for a key: 1 up, 2 down, 3 left, 4 right, 5 fire, 22 select, 23 and 24 the soft keys. */
    public static int gameKey(int keyCode) {
        // Digit keys reach the game screen unchanged; on other screens they fall through to the
        // game-action lookup.
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 && isOnTop("tetris")) {
            return keyCode;
        }
        switch (keyCode) {
        case -6:
            return 23;
        case -7:
            return 24;
        case -5:
            return 22;
        }
        // getGameAction throws IllegalArgumentException for a code the canvas does not know; such
        // a key, like one with no game action, is returned unchanged.
        try {
            switch (canvas.getGameAction(keyCode)) {
            case Canvas.UP:
                return 1;
            case Canvas.DOWN:
                return 2;
            case Canvas.LEFT:
                return 3;
            case Canvas.RIGHT:
                return 4;
            case Canvas.FIRE:
                return 5;
            }
        } catch (IllegalArgumentException e) {
        }
        return keyCode;
    }

    public static void keyPressed(int keyCode) {
        BaseScreen screen = top();
        // Repaints only when the screen reports that the key changed something.
        if (screen != null && screen.handleKey(gameKey(keyCode))) {
            canvas.repaint();
        }
    }

    // ----- display -----

    public static int screenWidth() {
        return canvas.getWidth();
    }

    public static int screenHeight() {
        return canvas.getHeight();
    }

    public static void requestRepaint() {
        // serviceRepaints blocks until the pending paint has run, so callers return after the
        // frame is drawn.
        canvas.repaint();
        canvas.serviceRepaints();
    }

    /** Lets the display keep up during long steps; safe to call from paint. */
    public static void flush() {
        Thread.yield();
    }

    public static void startTimer() {
        // The old timer is cancelled first, so at most one runs; ticks start 250 ms after the call
        // and repeat every 250 ms on the timer's own thread.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                BaseScreen screen = top();
                // Ticks whichever screen is on top at that moment, and repaints only when it
                // reports a change.
                if (screen != null && screen.tick()) {
                    requestRepaint();
                }
            }
        }, 250, 250);
    }

    public static void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // ----- play -----

    public static void beginPlay() {
        playing = true;
    }

    public static void resetPlay() {
        playing = false;
    }

    public static void openUrl(String url) {
        try {
            // A failure is only printed; the game goes on.
            midlet.platformRequest(url);
        } catch (Exception e) {
            System.out.println("Cannot open " + url + ": " + e);
        }
    }

    // ----- saved state -----

    public static void saveData() {
        try {
            // The state is serialized in memory first, so an error while writing it never reaches
            // the stored record.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            gameState.save(new DataOutputStream(bytes));
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                // The first record added to a new store gets ID 1, so every later save overwrites
                // that same record.
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            // Any failure, such as a full store, is only printed; the earlier record, if any,
            // stays.
            System.out.println("Cannot save: " + e);
        }
    }

    public static void loadData() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                if (store.getNumRecords() == 0) {
                    // No record yet: the state starts from its defaults.
                    gameState.resetGameState();
                } else {
                    gameState.load(new DataInputStream(new ByteArrayInputStream(store.getRecord(1))));
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            // A record that cannot be read also falls back to the defaults.
            gameState.resetGameState();
        }
        // Derived after loading so the stored difficulty decides; hard mode is what makes a new
        // Well start with rubble.
        Settings.hardMode = Settings.difficulty == 2;
    }
}
