import javax.microedition.lcdui.Graphics;

/**
 * One game's count: level, score, lines, pieces and the clock, the rules that move them, and each mode's end.
 */
public final class GameBoard {

    /** Lines to clear for each level. */
    public static final int GOAL = 10;
    /** A NORMAL game is won by clearing this level's goal. */
    public static final int LAST_LEVEL = 15;
    /** A TIME game lasts this many tenths of a second. */
    public static final int TIME_LIMIT = 1200;
    /** Points for 1, 2, 3 and 4 rows at once, times the level. */
    public static final int[] ROW_POINTS = {0, 40, 100, 300, 1200};

    public int level;
    public int score;
    public int lines;
    public int pieces;
    public int tetrises;
    public int goal;

    public long elapsed;
    public long shownAt;
    public boolean shown;
    public boolean dirty = true;
    public String shownTime;

    public final void init(GameLoop game) {
        // A start level below 1 begins at level 1.
        level = Math.max(1, Settings.startLevel);
        goal = GOAL;
        BoardRenderer.refresh(level);
        redrawAll(game);
    }

    public final void redrawAll(GameLoop game) {
        game.markDirty();
        game.well.dirty = true;
        game.pieceGenerator.dirty = true;
        dirty = true;
    }

    /** Starts the clock from nought. */
    public final void start() {
        elapsed = 0;
        // shownAt restarts too, so a board that is already shown counts from now.
        shownAt = System.currentTimeMillis();
    }

    /** The clock runs while the board is shown. */
    public final void show() {
        // Only the first show restarts shownAt; a repeated show must not drop the time already
        // running.
        if (!shown) {
            shown = true;
            shownAt = System.currentTimeMillis();
        }
        dirty = true;
    }

    public final void hide() {
        if (shown) {
            shown = false;
            // The shown stretch is added to elapsed, and a second hide adds nothing.
            elapsed += System.currentTimeMillis() - shownAt;
        }
        dirty = true;
    }

    public final int tenths() {
        // Milliseconds become tenths, with the running stretch added: 12,345 ms gives 123.
        return (int) ((elapsed + (shown ? System.currentTimeMillis() - shownAt : 0)) / 100);
    }

    public final void startSpawn() {
        pieces++;
    }

    public final void spawn(GameLoop game) {
        game.markDirty();
    }

    /** Scores rows cleared at once; four are a tetris. */
    public final void addRows(int count) {
        lines += count;
        goal -= count;
        // Five or more rows score as four. At level 3 a double gives 100 × 3 = 300.
        score += ROW_POINTS[Math.min(count, 4)] * level;
        if (count >= 4) {
            tetrises++;
            SoundManager.play("tetris", 0);
        } else {
            SoundManager.play("clear", 0);
        }
        dirty = true;
    }

    /** After a clear: the level rises when its goal is met. */
    public final void commit(GameLoop game) {
        // The goal carries over: clearing with 1 left and 2 rows sets it to -1, then to 9 at the
        // next level. NORMAL stops at LAST_LEVEL so isGameOver can see goal <= 0.
        if (goal > 0 || (Settings.mode == 0 && level == LAST_LEVEL)) {
            return;
        }
        level++;
        goal += GOAL;
        SoundManager.play("levelup", 0);
        BoardRenderer.refresh(level);
        redrawAll(game);
    }

    /** Points for dropping (or taken for sliding a landed piece). */
    public final void addPoints(int points) {
        // The score never drops below 0, so taking points cannot make it negative.
        score = Math.max(0, score + points);
        dirty = true;
    }

    /** A mode's end other than a top-out: NORMAL won, or TIME's clock run out. */
    public final boolean isGameOver() {
        if (Settings.mode == 0) {
            // ENDLESS (mode 2) never ends here.
            return level == LAST_LEVEL && goal <= 0;
        }
        return Settings.mode == 1 && tenths() >= TIME_LIMIT;
    }

    public final ScoreRecord buildRecord() {
        ScoreRecord record = new ScoreRecord();
        record.mode = Settings.mode;
        record.score = score;
        record.level = level;
        record.lines = lines;
        record.pieces = pieces;
        record.tetrises = tetrises;
        record.tenths = tenths();
        return record;
    }

    /** TIME shows the time left, ENDLESS the time played. */
    public final String timeText() {
        // TIME counts down from 2:00 and stops at 0:00. For example, 754 tenths left gives 1 and
        // 75 % 60 = 15, so "1:15".
        int t = Settings.mode == 1 ? Math.max(0, TIME_LIMIT - tenths()) : tenths();
        int seconds = t / 10 % 60;
        return t / 600 + (seconds < 10 ? ":0" : ":") + seconds;
    }

    public final boolean isDirty() {
        // Outside NORMAL the panel is also redrawn whenever the clock text differs from what
        // drawPanel last drew.
        return dirty || (Settings.mode != 0 && !timeText().equals(shownTime));
    }

    public final void clearDirty() {
        dirty = false;
    }

    public final void drawPanel(Graphics g, int x, int levelY, int goalY) {
        // Keeping the drawn text is what lets isDirty notice the next second.
        shownTime = timeText();
        HudPainter.valueFont.drawString(g, Settings.mode == 0 ? Integer.toString(level) : shownTime, x, levelY, 1);
        // A goal overshot below zero shows as 0.
        HudPainter.valueFont.drawString(g, Integer.toString(Math.max(0, goal)), x, goalY, 1);
    }

    public final void drawScorePanel(Graphics g, int x, int y) {
        HudPainter.valueFont.drawString(g, Integer.toString(score), x, y, 1);
    }
}
