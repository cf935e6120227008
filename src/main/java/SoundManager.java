/*
 * Wraps seven byte arrays as Nokia Sound objects, created once on demand and stored in a table
 * keyed by short names. play looks a sound up by name and remembers it as the current sound, so
 * stop, stopAll and setMuted can halt it. While muted is set, play does nothing.
 */
import com.nokia.mid.sound.Sound;

import java.util.Hashtable;

public final class SoundManager {

    /**
     * Each array is handed unchanged to the Sound constructor; nothing here parses it.
     */
    public static final byte[] clearSound = new byte[]{0x02, 0x4A, 0x3A, 0x40, 0x04, 0x00, (byte)0x0D, 0x20, (byte)0xB2, 0x2C, 0x21, 0x04, 0x13, 0x20, 0x00};
    public static final byte[] gameStartSound = new byte[]{0x02, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x33, 0x1E, 0x45, (byte)0x86, 0x18, 0x61, (byte)0xA6, 0x18, 0x69, (byte)0xA5, 0x60, (byte)0x83, 0x10, 0x49, 0x18, 0x18, (byte)0x82, (byte)0x88, (byte)0xA1, 0x26, 0x20, (byte)0xA2, 0x31, 0x59, 0x16, 0x28, (byte)0xC4, 0x48, (byte)0xC5, 0x64, 0x58, 0x00};
    public static final byte[] lockSound = new byte[]{0x02, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x0D, 0x28, (byte)0xB3, 0x10, 0x20, (byte)0xC4, 0x17, 0x60, 0x00};
    public static final byte[] levelUpSound = new byte[]{0x02, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x17, 0x1E, (byte)0xB2, 0x30, 0x35, 0x02, (byte)0xB0, 0x23, 0x03, 0x50, 0x35, 0x02, (byte)0xB0, 0x23, 0x03, 0x4C, 0x00};
    public static final byte[] gameOverSound = new byte[]{0x02, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x37, 0x1E, (byte)0xA3, 0x50, 0x31, 0x02, (byte)0xB0, 0x31, 0x02, (byte)0xB0, 0x27, 0x02, (byte)0xB0, 0x27, 0x04, (byte)0x9C, (byte)0x81, (byte)0x88, 0x1C, (byte)0x82, (byte)0x88, (byte)0xC0, (byte)0xAC, 0x12, 0x56, 0x07, 0x20, (byte)0xA2, (byte)0xB0, 0x49, 0x58, 0x1C, (byte)0x82, (byte)0x8A, (byte)0xC0, 0x00};
    public static final byte[] tetrisSound = new byte[]{0x02, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x0D, 0x20, (byte)0xB2, 0x2C, 0x26, (byte)0xC3, (byte)0x91, 0x30, (byte)0xC0, 0x00};
    public static final byte[] tetrisx2Sound = new byte[]{0x02, 0x4A, 0x3A, 0x40, 0x04, 0x00, 0x1B, 0x20, (byte)0x82, 0x31, 0x27, 0x12, 0x71, 0x23, 0x14, (byte)0x91, 0x62, 0x0C, 0x31, 0x26, (byte)0x98, 0x69, (byte)0x80, 0x00};

    /**
     * Stays null until loadSounds runs, which play triggers on its first unmuted call.
     */
    public static Hashtable sounds = null;
    public static Sound currentSound;
    public static boolean muted = false;

    /**
     * Always reports support; nothing is checked.
     */
    public static final boolean isSoundSupported() {
        return true;
    }

    /**
     * The null check makes this build the table once; later calls return immediately.
     */
    public static final void loadSounds() {
        if (sounds == null) {
            sounds = new Hashtable();
            Sound s = new Sound(clearSound, 1);
            sounds.put("clear", s);
            s = new Sound(gameOverSound, 1);
            sounds.put("gameover", s);
            s = new Sound(gameStartSound, 1);
            sounds.put("gamestart", s);
            s = new Sound(tetrisSound, 1);
            sounds.put("tetris", s);
            s = new Sound(tetrisx2Sound, 1);
            sounds.put("tetrisx2", s);
            s = new Sound(levelUpSound, 1);
            sounds.put("levelup", s);
            s = new Sound(lockSound, 1);
            sounds.put("lock", s);
        }
    }

    public static final void play(String name, int loops) throws IllegalArgumentException {
        try {
            if (muted)
                return;
            // The caller's count is raised by one before reaching Sound.play, so a 0 becomes 1.
            loops++;
            // On the very first call the table is built and the name check is skipped. From then
            // on an unknown name raises IllegalArgumentException, which the catch below turns into
            // a console message like any other exception.
            if (sounds == null) {
                loadSounds();
            } else if (!sounds.containsKey(name)) {
                throw new IllegalArgumentException("No such sound");
            }
            currentSound = (Sound) sounds.get(name);
            currentSound.play(loops);
        } catch (Exception e) {
            System.out.println("Exception in playsound " + e);
        }
    }

    /**
     * Only the most recently played sound is tracked, so earlier ones are not stopped here.
     */
    public static final void stop() {
        if (currentSound != null) {
            currentSound.stop();
        }
    }

    public static final void stopAll() {
        stop();
    }

    /**
     * Changing the flag either way stops the current sound.
     */
    public static final void setMuted(boolean val) {
        muted = val;
        stop();
    }

    public static final boolean isMuted() {
        return muted;
    }
}
