/*
 * The constructor loads the shared fonts and strings, defines two menu styles and registers each
 * screen under a name key. It must run before showLogoScreen, since that looks up "JMDTlogo". load
 * and save move the persisted Settings fields and the mute flag through a data stream. resetByMode
 * clears one group of those fields, and resetGameState restores them all to defaults.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameState {

    public GameState() {
        HudPainter.creditsFont = new BitmapFont("/a3.fnt");
        HudPainter.labelFont   = new BitmapFont("/a5.fnt");
        HudPainter.valueFont   = new BitmapFont("/a8y.fnt");
        Strings.load();
        // The "basic" and "visit" styles differ only in the sixth argument, 16756800 versus 0.
        ItemMenu.setStyle(HudPainter.labelFont, HudPainter.labelFont, HudPainter.creditsFont,
                          4227327, 0, 16756800, "basic");
        ItemMenu.setStyle(HudPainter.labelFont, HudPainter.labelFont, HudPainter.creditsFont,
                          4227327, 0, 0, "visit");
        // These names are the keys that showScreen takes, such as "unavail" and "gameselect" from
        // other screens.
        bluelava.register(new LogoScreen(), "JMDTlogo");
        bluelava.register(new CreditsScreen(), "ttclegal");
        bluelava.register(new MainMenuScreen(), "mainmenu");
        bluelava.register(new RecordsScreen(), "records");
        bluelava.register(new PagedTextScreen(), "help");
        bluelava.register(new OptionsScreen(), "options");
        bluelava.register(new ClearScoresScreen(), "clearscores");
        bluelava.register(new GameSelectScreen(), "gameselect");
        bluelava.register(new Settings(), "tetris");
        bluelava.register(new PausedScreen(), "paused");
        bluelava.register(new WebsiteScreen(), "website");
        bluelava.register(new AboutScreen(), "about");
        bluelava.register(new QuitConfirmScreen(), "exitconfirm");
        // The same class is registered twice, once per mode, under separate keys.
        bluelava.register(new QuitConfirmScreen(QuitConfirmScreen.MODE_ALTERNATE), "endgameconfirm");
        bluelava.register(new UnavailableScreen(), "unavail");
        bluelava.register(new DemoOverScreen(), "demoover");
    }

    public final void showLogoScreen() {
        bluelava.showScreen("JMDTlogo", null);
    }

    /**
     * Reads 10 ints, a boolean, a byte, a boolean and a byte (44 bytes) in exactly save's order;
     * any change must be made to both. A shorter stream throws EOFException partway, leaving
     * earlier fields already overwritten.
     */
    public final void load(DataInputStream stream) throws IOException {
        Settings.score = stream.readInt();
        Settings.lines = stream.readInt();
        Settings.level = stream.readInt();
        Settings.tetrises = stream.readInt();
        Settings.pieces = stream.readInt();
        Settings.highScore = stream.readInt();
        Settings.highLines = stream.readInt();
        Settings.highLevel = stream.readInt();
        Settings.endlessScore = stream.readInt();
        Settings.endlessTenths = stream.readInt();
        // setMuted also stops whatever sound is playing.
        SoundManager.setMuted(stream.readBoolean());
        Settings.mode = stream.readByte();
        Settings.firstRun = stream.readBoolean();
        Settings.difficulty = stream.readByte();
    }

    public final void save(DataOutputStream stream) throws IOException {
        stream.writeInt(Settings.score);
        stream.writeInt(Settings.lines);
        stream.writeInt(Settings.level);
        stream.writeInt(Settings.tetrises);
        stream.writeInt(Settings.pieces);
        stream.writeInt(Settings.highScore);
        stream.writeInt(Settings.highLines);
        stream.writeInt(Settings.highLevel);
        stream.writeInt(Settings.endlessScore);
        stream.writeInt(Settings.endlessTenths);
        stream.writeBoolean(SoundManager.isMuted());
        stream.writeByte(Settings.mode);
        stream.writeBoolean(Settings.firstRun);
        stream.writeByte(Settings.difficulty);
    }

    /**
     * Mode 0 clears score, lines, pieces, level and tetrises; mode 1 the three high fields; mode 2
     * the endless score, setting endlessTenths to 9999 as resetGameState does. Any other mode
     * changes nothing.
     */
    public final void resetByMode() {
        switch (Settings.mode) {
        case 0:
            Settings.score = 0;
            Settings.lines = 0;
            Settings.pieces = 0;
            Settings.level = 0;
            Settings.tetrises = 0;
            break;

        case 1:
            Settings.highScore = 0;
            Settings.highLines = 0;
            Settings.highLevel = 0;
            break;

        case 2:
            Settings.endlessScore = 0;
            Settings.endlessTenths = 9999;
            break;
        }
    }

    /**
     * Restores every persisted value, including unmuting, mode 0, firstRun true and difficulty 1.
     */
    public final void resetGameState() {
        Settings.score = 0;
        Settings.lines = 0;
        Settings.pieces = 0;
        Settings.level = 0;
        Settings.tetrises = 0;
        Settings.highScore = 0;
        Settings.highLines = 0;
        Settings.highLevel = 0;
        Settings.endlessScore = 0;
        Settings.endlessTenths = 9999;
        SoundManager.setMuted(false);
        Settings.mode = 0;
        Settings.firstRun = true;
        Settings.difficulty = 1;
    }
}
