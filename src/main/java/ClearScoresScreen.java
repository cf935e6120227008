/*
 * Shows a two-item menu (no, then yes). Confirming resets the high scores for the current mode and
 * saves them. Either choice then returns to the previous screen.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Confirmation menu for clearing the high scores.
 */
public final class ClearScoresScreen extends BaseScreen
{

    private static final int ITEM_START = 0;

    private static final int ITEM_EXIT = 1;

    public ItemMenu menu;

    public ClearScoresScreen()
    {
    }

    public final void enter(Object obj)
    {
        // The menu is rebuilt on each entry and released in exit, so paint and handleKey rely on
        // enter having run first.
        menu = new ItemMenu("basic", Strings.text[Strings.CLEAR_SCORES]);

        // Cancel
        MenuItem startItem = new MenuItem(ITEM_START, Strings.text[Strings.NO]);
        menu.addItem(startItem);

        // Confirm
        MenuItem exitItem = new MenuItem(ITEM_EXIT, Strings.text[Strings.YES]);
        menu.addItem(exitItem);

        menu.layout();
    }

    public final void exit()
    {
        menu = null;
    }

    public final void paint(Graphics g, boolean havePointerEvent)
    {
        menu.paint(g);
    }

    public final boolean handleKey(int key)
    {
        if (menu.handleKey(key))
        {
            // key was handled by menu
            bluelava.requestRepaint();
        }
        else if ((key == 5) || (key == 22))
        {
            // Only the yes item clears and saves; choosing no goes straight to back.
            if (menu.getSelectedId() == ITEM_EXIT)
            {
                // Clear the high scores and save
                bluelava.gameState.resetByMode();
                bluelava.saveData();
            }
            bluelava.back();
        }

        return true;
    }

}
