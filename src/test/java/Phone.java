import org.microemu.app.Headless;

/**
 * Starts the game once in this JVM on MicroEmulator's headless phone, from a JAD the build wrote.
 */
public final class Phone {

    public static void start(String jad) throws Exception {
        // The emulator starts once per JVM; later calls only wait for the main menu.
        if (bluelava.midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad, "bluelava"});
        }
        waitFor("the main menu", new Condition() {
            public boolean holds() {
                return bluelava.midlet != null && bluelava.isOnTop("mainmenu");
            }
        });
    }

    /** Presses a device key, as the canvas hands it on. */
    public static void key(int keyCode) {
        // Runs on the calling thread, not the display's event thread.
        bluelava.keyPressed(keyCode);
    }

    public interface Condition {
        boolean holds();
    }

    public static void waitFor(String what, Condition condition) throws InterruptedException {
        // Up to 1000 checks 20 ms apart, about 20 s.
        for (int i = 0; i < 1000 && !condition.holds(); i++) {
            Thread.sleep(20);
        }
        // Checked once more after the last sleep.
        if (!condition.holds()) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }
}
