/**
 * A state of GameLoop: enter runs when the state is set, update on each turn of the loop while it is the state.
 */
public abstract class LoopState {

    /**
     * The loop this state drives; enter and update receive it as well.
     */
    public GameLoop game;

    public LoopState(GameLoop game) {
        this.game = game;
    }

    public abstract void enter(GameLoop game);

    public abstract void update(GameLoop game);
}
