/**
 * Runs one game on its own thread as a state machine: run initialises the generator and board,
 * enters spawnState, then calls the current state's update until running is cleared or the board
 * reports game over. Pieces cycle through spawn, fall, landed and lock (or game over), and each
 * state paces itself through waitFor, which sleeps on this object's monitor. Input methods run on
 * another thread, synchronize on the same monitor and check busy, so a move never overlaps a
 * gravity step. pause and resumeGame nest through pauseCount, and waitFor blocks while it is
 * positive.
 */
public final class GameLoop extends Thread {

    /**
     * Cleared to end the run loop; it is checked once per iteration, so the current state update
     * finishes first.
     */
    public boolean running;
    /**
     * Set only by requestStop; makes waitFor return false and suppresses the final switch to the
     * records screen in run.
     */
    public boolean stopped;
    /**
     * Nesting depth of pause calls; waitFor parks the thread while it is above zero.
     */
    public int pauseCount;
    /**
     * Set by wake and consumed by the next waitFor, which then returns false so the caller knows
     * its wait was cut short.
     */
    public boolean wakeRequested;

    public boolean fastDrop;  // fast drop while set
    public static boolean gameActive;  // set when a game starts, cleared on game over

    public Tetromino currentPiece;
    public Well well;
    public PieceGenerator pieceGenerator;
    public GameBoard board;

    public LoopState state;
    public LoopState spawnState;
    public LoopState fallState;
    public LoopState landedState;
    public LoopState lockState;
    public LoopState gameOverState;

    public boolean canHold;     // false after a hold until the next piece spawns
    public Tetromino heldPiece; // piece stored by hold/swap (null until the first hold)

    public boolean needsRedraw;
    /**
     * When set before the thread starts, run shows the pause screen right after play begins, then
     * clears it.
     */
    public boolean pausedAtStart = false;

    public static boolean dropLocked;
    public static boolean holdLocked;
    public static boolean moveLocked;

    public boolean busy; // master lock: prevents any drop/move during active game action

    public long lastTickTime;   // System.currentTimeMillis() at the last animation tick
    public int demoTicks;      // [demo] pieces left before the demo ends

    public GameLoop() {
        currentPiece = null;
        bluelava.flush();
        well = new Well();
        bluelava.flush();
        pieceGenerator = new PieceGenerator();
        bluelava.flush();
        board = new GameBoard();
        bluelava.flush();

        // No state until run enters spawnState; the run loop skips updates while state is null.
        state = null;

        // ----- spawnState -----
        spawnState = new LoopState(this) {
            public final void enter(GameLoop game) {
                // run sets demoTicks to 14, so in demo mode 14 pieces spawn and the 15th spawn
                // shows the demo-over screen and switches to game over instead.
                if (bluelava.demo && --demoTicks < 0) {
                    // end of demo mode
                    bluelava.showScreen("demoover", null);
                    game.setState(game.gameOverState);
                    return;
                }
                game.fastDrop = false;
                // A new piece re-enables hold, which limits holdPiece to once per spawned piece.
                game.canHold = true;
                System.gc();
                game.board.startSpawn();
                game.board.spawn(game);
            }

            public final void update(GameLoop game) {
                // Wait before generating next piece
                game.well.reset();
                bluelava.requestRepaint();
                // waitFor measures this 500 ms from the previous tick; its result is ignored, so a
                // wake during it does not skip the spawn.
                GameLoop.this.waitFor(500);

                game.currentPiece = game.pieceGenerator.generate(game.well);

                // If the fresh piece fails the zero-offset tryMove check where it spawned, the
                // game ends instead of the piece starting to fall.
                if (!game.currentPiece.tryMove(0, 0, -1)) {
                    game.setState(game.gameOverState);
                    return;
                }

                game.setState(game.fallState);
            }
        };
        bluelava.flush();

        // ----- fallState -----
        fallState = new LoopState(this) {
            // Gravity interval in ms for the current level, recomputed each time the state is
            // entered.
            public long delay;

            public final void enter(GameLoop game) {
                game.fastDrop = false;
                int level = game.board.level;
                // Level 1 gives 1000 ms, level 9 gives 200, level 10 drops to 100, level 14 to 40,
                // and level 15 upward is clamped to 25, the same as the fast-drop interval.
                if (level >= 15) {
                    delay = 25;
                } else if (level < 10) {
                    delay = 1000 - (level - 1) * 100;
                } else {
                    delay = 100 - (level - 10) * 15;
                }
            }

            public final void update(GameLoop game) {
                boolean down = game.fastDrop;
                long delayToUse = down ? 25 : delay;
                // A false result means wake or a stop cut the wait short, so this round takes no
                // gravity step.
                if (!game.waitFor(delayToUse)) return;

                synchronized (game) {
                    if (game.currentPiece != null && !game.busy) {
                        // busy here is the loop's own field, the same object as game.
                        busy = true;
                        // drop returning false means the piece could not move down, so it enters
                        // the landed state and its lock delay.
                        if (!game.currentPiece.drop(game.board, down)) {
                            game.setState(landedState);
                        }
                        busy = false;
                    }
                }
            }
        };
        bluelava.flush();

        // ----- landedState -----
        landedState = new LoopState(this) {
            public final void enter(GameLoop game) {}

            public final void update(GameLoop game) {
                // A full 500 ms without interruption lets the piece lock; a move made meanwhile
                // calls wake, so waitFor returns false and the else branch runs.
                if (GameLoop.this.waitFor(500)) {
                    synchronized (game) {
                        if (game.currentPiece == null || game.busy) return;

                        busy = true;
                        // A move during the delay may have opened space below, in which case
                        // gravity resumes instead of locking.
                        if (game.currentPiece.canFall()) {
                            game.setState(game.fallState);
                        } else {
                            // lockPiece's result chooses between game over and row clearing;
                            // currentPiece is cleared before either state is entered.
                            boolean topOut = game.currentPiece.lockPiece();
                            game.currentPiece = null;
                            if (topOut) {
                                game.setState(game.gameOverState);
                            } else {
                                game.setState(game.lockState);
                            }
                        }
                        busy = false;
                    }
                } else {
                    if (game.currentPiece != null) {
                        // Each interrupted lock delay costs one point; the piece returns to
                        // falling only if the move left room below, otherwise the landed state
                        // repeats its 500 ms wait.
                        game.board.addPoints(-1);
                        if (game.currentPiece.canFall()) {
                            game.setState(game.fallState);
                        }
                    }
                }
            }
        };
        bluelava.flush();

        // ----- lockState -----
        lockState = new LoopState(this) {
            public final void enter(GameLoop game) {}

            public final void update(GameLoop game) {
                // With no full rows the lock sound plays and the next piece spawns at once.
                int linesToClear = game.well.countFullRows();
                if (linesToClear <= 0) {
                    SoundManager.play("lock", 0);
                    game.setState(game.spawnState);
                    return;
                }

                // Clear the full rows with animation
                game.board.addRows(linesToClear);
                // The well flashes 0xFF, 0x00, 0xFF, then fades through 0xC0, 0x80 and 0x40 to
                // 0x00, with a repaint after each level; rows are removed only after the fade, and
                // then the board commits the result.
                game.well.flash(0xFF);
                bluelava.requestRepaint();
                game.well.flash(0x00);
                bluelava.requestRepaint();
                game.well.flash(0xFF);
                bluelava.requestRepaint();
                game.well.flash(0xC0);
                bluelava.requestRepaint();
                game.well.flash(0x80);
                bluelava.requestRepaint();
                game.well.flash(0x40);
                bluelava.requestRepaint();
                game.well.flash(0x00);
                game.well.removeFullRows();
                bluelava.requestRepaint();
                game.board.commit(game);
                game.setState(game.spawnState);
            }
        };
        bluelava.flush();

        // ----- gameOverState -----
        gameOverState = new LoopState(this) {
            // Entered from spawn, landed, lock or hold whenever the game is lost.
            public final void enter(GameLoop game) {
                game.board.hide();
                bluelava.resetPlay();
            }

            public final void update(GameLoop game) {
                Tetromino piece = game.currentPiece;
                // Cleared first, so anything reading gameActive sees the game has ended while the
                // closing animation runs.
                gameActive = false;
                SoundManager.play("gameover", 0);
                // A piece still on screen blinks 15 times, 100 ms on and 100 ms off (about 3 s);
                // with no piece, as after a top-out lock, the loop waits the same 3 s.
                if (piece != null) {
                    for (int i = 0; i < 15; i++) {
                        game.currentPiece = piece;
                        bluelava.requestRepaint();
                        game.waitFor(100);
                        game.currentPiece = null;
                        bluelava.requestRepaint();
                        game.waitFor(100);
                    }
                } else {
                    game.waitFor(3000);
                }

                // The loop stops and moves on only while the game screen is on top; otherwise
                // running stays set and this update runs again on the next iteration.
                if (bluelava.isOnTop("tetris")) {
                    game.running = false;
                    if (bluelava.demo) {
                        bluelava.showScreen("demoover", null);
                    } else {
                        bluelava.switchTo("records", game.board.buildRecord());
                    }
                }
            }
        };
        bluelava.flush();

        // Input locks and busy start cleared, and markDirty requests a first full redraw.
        running = true;
        pauseCount = 0;
        dropLocked = false;
        holdLocked = false;
        moveLocked = false;
        busy = false;
        markDirty();
    }

    public final void requestStop() {
        // stopped is set before waking, so the woken waitFor returns false and the loop, with
        // running cleared, exits.
        stopped = true;
        running = false;
        wake();
    }

    public final void run() {
        bluelava.flush();
        pieceGenerator.init();
        bluelava.flush();
        board.init(this);
        bluelava.flush();
        lastTickTime = System.currentTimeMillis();
        bluelava.flush();
        board.show();

        demoTicks = 14;

        gameActive = true;
        setState(spawnState);
        bluelava.beginPlay();
        SoundManager.play("gamestart", 0);
        bluelava.requestRepaint();
        board.show();
        board.start();
        if (pausedAtStart) {
            bluelava.showScreen("paused", null);
            pausedAtStart = false;
        }
        while (running) {
            // A game over reported by the board ends the thread here: state is cleared, the result
            // is built, and after a 3 s wait the records screen is shown unless requestStop was
            // called.
            if (board.isGameOver()) {
                bluelava.resetPlay();
                state = null;
                board.hide();
                bluelava.requestRepaint();
                ScoreRecord result = board.buildRecord();
                SoundManager.play("tetrisx2", 0);
                waitFor(3000);
                if (!stopped) bluelava.switchTo("records", result);
                return;
            }

            bluelava.requestRepaint();
            // With no state the loop goes round again without an update.
            if (state == null) continue;
            state.update(this);
        }
    }

    public final void setState(LoopState state) {
        this.state = state;
        // enter runs at once on the calling thread, which may be an input thread holding this
        // monitor.
        this.state.enter(this);
    }

    /**
     * Moves act only in the falling and landed states; in the landed state a successful move also
     * wakes the loop, so the lock delay is interrupted instead of locking on schedule.
     */
    public final synchronized void moveLeft() {
        if (busy) return;
        if (state == fallState) {
            busy = true;
            if (currentPiece.moveLeft()) bluelava.requestRepaint();
            busy = false;
        } else if (state == landedState) {
            busy = true;
            if (currentPiece.moveLeft()) {
                wake();
                bluelava.requestRepaint();
            }
            busy = false;
        }
    }

    public final synchronized void moveRight() {
        if (busy) return;
        if (state == fallState) {
            busy = true;
            if (currentPiece.moveRight()) bluelava.requestRepaint();
            busy = false;
        } else if (state == landedState) {
            busy = true;
            if (currentPiece.moveRight()) {
                wake();
                bluelava.requestRepaint();
            }
            busy = false;
        }
    }

    /**
     * Same pattern as the moves, using drop with fast mode set.
     */
    public final synchronized void softDrop() {
        if (busy) return;
        if (state == fallState) {
            busy = true;
            if (currentPiece.drop(board, true)) bluelava.requestRepaint();
            busy = false;
        } else if (state == landedState) {
            busy = true;
            if (currentPiece.drop(board, true)) {
                wake();
                bluelava.requestRepaint();
            }
            busy = false;
        }
    }

    public final synchronized void rotateClockwise() {
        if (busy) return;
        if (state == fallState) {
            busy = true;
            if (currentPiece.rotateClockwise()) bluelava.requestRepaint();
            busy = false;
        } else if (state == landedState) {
            busy = true;
            if (currentPiece.rotateClockwise()) {
                wake();
                bluelava.requestRepaint();
            }
            busy = false;
        }
    }

    public final synchronized void rotateCounter() {
        if (busy) return;
        if (state == fallState) {
            busy = true;
            if (currentPiece.rotateCounter()) bluelava.requestRepaint();
            busy = false;
        } else if (state == landedState) {
            busy = true;
            if (currentPiece.rotateCounter()) {
                wake();
                bluelava.requestRepaint();
            }
            busy = false;
        }
    }

    /**
     * Hard placement commits the piece to the board, locks it and goes straight to lock or game
     * over, then wakes the loop so a pending waitFor in the old state returns false at once.
     */
    public final synchronized void placePiece() {
        if (busy) return;
        if (state != fallState && state != landedState) return;
        busy = true;
        currentPiece.commit(board);
        boolean topOut = currentPiece.lockPiece();
        currentPiece = null;
        setState(topOut ? gameOverState : lockState);
        busy = false;
        wake();
    }

    /**
     * Swaps the current piece with the held one, at most once per spawned piece. The first hold
     * takes a fresh piece from the generator; later holds bring the stored piece back with its
     * position reset, and the stored piece keeps rotation 0.
     */
    public final synchronized void holdPiece() {
        if (busy) return;
        if (state != fallState && state != landedState) return;
        if (!canHold) return;
        canHold = false;
        Tetromino temp = heldPiece;
        heldPiece = currentPiece;
        heldPiece.rotation = 0;

        if (temp == null) {
            currentPiece = pieceGenerator.generate(well);
        } else {
            currentPiece = temp;
            currentPiece.resetPosition();
        }
        currentPiece.spawnAtTop();
        wake();

        // The swapped-in piece must fit where it spawns at the top; otherwise the game ends.
        if (!currentPiece.tryMove(0, 0, -1)) {
            setState(gameOverState);
            return;
        }

        setState(fallState);
        markDirty();
    }

    /**
     * Sleeps for delay counted from the previous tick, not from now, which keeps a steady cadence:
     * with delay 500 and 120 ms already gone since lastTickTime, it waits 380. An overdue tick
     * waits 1 ms because wait(0) blocks until notified, and a delay of 0 does exactly that.
     * Returns false when stopped or when a wake arrived.
     */
    public final synchronized boolean waitFor(long delay) {
        long now = System.currentTimeMillis();
        if (delay > 0) {
            delay -= now - lastTickTime;
            if (delay <= 0) delay = 1;
        }
        try {
            if (stopped) return false;
            wait(delay);
            lastTickTime = System.currentTimeMillis();
            // While paused, the inner waitFor(0) parks the thread until a notify such as
            // resumeGame's wake, then the given delay is waited again.
            if (pauseCount > 0) {
                waitFor(0);
                bluelava.requestRepaint();
                return waitFor(delay);
            }
        } catch (InterruptedException ignored) {
        }
        if (wakeRequested) {
            wakeRequested = false;
            return false;
        }
        return true;
    }

    public final synchronized void wake() {
        try {
            wakeRequested = true;
            notifyAll();
        } catch (IllegalMonitorStateException ignored) {
        }
    }

    /**
     * Only the first of nested pause calls hides the board and freezes the well and generator; the
     * input locks and fast drop are cleared so nothing stays held across the pause.
     */
    public final void pause() {
        pauseCount++;
        if (pauseCount > 1) return;
        board.hide();
        dropLocked = false;
        holdLocked = false;
        moveLocked = false;
        fastDrop = false;
        well.setPaused(true);
        pieceGenerator.setFrozen(true);
        markDirty();
        bluelava.requestRepaint();
    }

    /**
     * Only the call that brings the count to zero or below restores the game; resetting to 0
     * absorbs extra resumes, and wake releases the paused wait in waitFor.
     */
    public final void resumeGame() {
        pauseCount--;
        if (pauseCount > 0) return;
        board.show();
        dropLocked = false;
        holdLocked = false;
        moveLocked = false;
        fastDrop = false;
        well.setPaused(false);
        pieceGenerator.setFrozen(false);
        markDirty();
        pauseCount = 0;
        wake();
    }

    public final void markDirty() {
        needsRedraw = true;
    }

    public final void clearDirty() {
        needsRedraw = false;
    }

    public final boolean isPaused() {
        return pauseCount > 0;
    }
}
