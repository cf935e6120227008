/**
 * The result of a game in one mode, from GameBoard.buildRecord, or a mode's stored record.
 */
public final class ScoreRecord {

    public int mode;
    public int score;
    public int level;
    public int lines;
    public int pieces;
    public int tetrises;
    public int tenths;
}
