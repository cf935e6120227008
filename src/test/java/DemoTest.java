/*
 * Runs the demo build on the headless phone and checks its limits: some menu entries open the
 * unavailable screen, others lead to the demo-over screen, and a demo game ends on that screen,
 * after which the main menu is the only screen.
 */
import static org.junit.Assert.*;

import org.junit.*;

public class DemoTest {

    static void keys(int... keys) {
        for (int k : keys) Phone.key(k);
    }

    static void on(String name) {
        assertTrue(name, bluelava.isOnTop(name));
    }

    @Test public void demoLimits() throws Exception {
        Phone.start("target/tetris-demo.jad");
        assertTrue(bluelava.demo);
        keys(-2, -2, -5);
        on("unavail");
        keys(-6);
        on("mainmenu");
        keys(-2, -2, -2, -2, -2, -2, -5, -2, -5);
        on("demoover");
        keys(-6);
        on("mainmenu");
        assertEquals(1, bluelava.stack.size());
        keys(-1, -1, -1, -1, -1, -1, -1, -2, -5, -2, -5);
        on("unavail");
        keys(-6);
        on("gameselect");
        // a demo game ends after its pieces
        keys(-1, -5);
        on("tetris");
        final GameLoop game = Settings.game;
        Phone.waitFor("a falling piece", () -> game.state == game.fallState);
        // With demoTicks at 0, fire is pressed again on every poll until the demo-over screen is
        // on top.
        game.demoTicks = 0;
        Phone.waitFor("the demo's end", () -> {
            Phone.key(-5);
            return bluelava.isOnTop("demoover");
        });
        keys(-6);
        on("mainmenu");
        game.join(5000);
        assertFalse(game.isAlive());
        // Resets and saves the state so this run leaves no records for other tests.
        bluelava.gameState.resetGameState();
        bluelava.saveData();
    }
}
