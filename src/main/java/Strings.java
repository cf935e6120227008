/*
 * Holds the game's texts in an array filled from /strings.txt and indexed by the constants, each
 * of which names a text's line. load reads the resource byte by byte, splits lines at '\n' and
 * drops '\r', so both line endings work; each byte becomes one char, so the file is read as
 * single-byte text. load must run before any lookup in text, which stays null until then.
 */
import java.io.InputStream;
import java.util.Vector;

/**
 * The game's texts: one a line in /strings.txt, in the order of the index constants. All upper case.
 */
public final class Strings {

    /**
     * Each constant is a zero-based line number: PLAY is the first line and GAME_OVER the 63rd, so
     * the file needs at least 63 lines for every index to exist.
     */
    public static final int PLAY = 0;
    public static final int GAME_SELECT = 1;
    public static final int RECORDS = 2;
    public static final int HELP = 3;
    public static final int OPTIONS = 4;
    public static final int ABOUT = 5;
    public static final int EXIT = 6;
    public static final int BUY = 7;
    public static final int LOADING = 8;
    public static final int DIFFICULTY_0 = 9;
    public static final int DIFFICULTY_1 = 10;
    public static final int DIFFICULTY_2 = 11;
    public static final int OPTIONS_TITLE = 12;
    public static final int BACK = 13;
    public static final int BUY_NOW = 14;
    public static final int STARTING_LEVEL = 15;
    public static final int DIFFICULTY = 16;
    public static final int SOUND = 17;
    public static final int CLEAR_SCORES = 18;
    public static final int VISIT_WEBSITE = 19;
    public static final int QUIT = 20;
    public static final int QUIT_TO_MENU = 21;
    public static final int NO = 22;
    public static final int YES = 23;
    public static final int GAME_BASIC_TITLE = 24;
    public static final int GAME_NORMAL = 25;
    public static final int GAME_NORMAL_DESC = 26;
    public static final int GAME_TIME = 27;
    public static final int GAME_TIME_DESC = 28;
    public static final int GAME_ENDLESS = 29;
    public static final int GAME_ENDLESS_DESC = 30;
    public static final int PAGE = 31;
    public static final int OF = 32;
    public static final int ABOUT_LINE_1 = 33;
    public static final int ABOUT_LINE_2 = 34;
    public static final int ABOUT_LINE_3 = 35;
    public static final int ABOUT_LINE_4 = 36;
    public static final int ABOUT_LINE_5 = 37;
    public static final int ABOUT_LINE_6 = 38;
    public static final int ABOUT_LINE_7 = 39;
    public static final int ABOUT_LINE_8 = 40;
    public static final int ABOUT_LINE_9 = 41;
    public static final int UNAVAIL_LINE_1 = 42;
    public static final int UNAVAIL_LINE_2 = 43;
    public static final int UNAVAIL_LINE_3 = 44;
    public static final int UNAVAIL_LINE_4 = 45;
    public static final int UNAVAIL_LINE_5 = 46;
    public static final int UNAVAIL_LINE_6 = 47;
    public static final int UNAVAIL_LINE_7 = 48;
    public static final int UNAVAIL_LINE_8 = 49;
    public static final int BACK_HINT = 50;
    public static final int OK_HINT = 51;
    public static final int PRESS_ANY_KEY = 52;
    public static final int SUPPORT_LABEL = 53;
    public static final int WEBSITE_TITLE = 54;
    public static final int SCORE_PANEL_TITLE = 55;
    public static final int STATS_PANEL_TITLE = 56;
    public static final int TIME_PANEL_TITLE = 57;
    public static final int PAUSED = 58;
    public static final int RESUME = 59;
    public static final int NEW_RECORD = 60;
    public static final int BEST = 61;
    public static final int GAME_OVER = 62;

    /**
     * Replaced as a whole by each load, and sized to the lines actually read.
     */
    public static String[] text;

    /** The help text that PagedTextScreen shows. */
    public static String textResource = "help.txt";

    public static void load() {
        Vector lines = new Vector();
        try {
            // getResourceAsStream gives null for a missing resource; read then throws, the catch
            // reports it, and text ends up empty.
            InputStream in = Strings.class.getResourceAsStream("/strings.txt");
            StringBuffer line = new StringBuffer();
            int c;
            while ((c = in.read()) != -1) {
                // A line is kept only when its '\n' is read, so text after the last '\n' is not
                // added.
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            in.close();
        } catch (Exception e) {
            // Lines read before a failure stay in the Vector and still reach text.
            System.out.println("Cannot read the texts: " + e);
        }
        // copyInto needs an array at least as long as the Vector; this one matches its size
        // exactly.
        text = new String[lines.size()];
        lines.copyInto(text);
    }
}
