/*
 * Shows a yes/no quit menu whose title depends on mode. Confirming shows the demo-over screen in
 * demo mode, returns to the main menu in alternate mode, and quits otherwise. Cancelling returns
 * to the previous screen.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Quit confirmation menu. In the alternate mode, quitting returns to the main menu.
 */
public final class QuitConfirmScreen extends BaseScreen
{

    public static int MODE_NORMAL = 0x00;

    public static int MODE_ALTERNATE = 0x01;

    public int mode;

    private static final int ITEM_START = 0;

    private static final int ITEM_EXIT = 1;

    public ItemMenu menu;

    public QuitConfirmScreen()
    {
        mode = MODE_NORMAL;
    }

    /**
     * Any value other than MODE_NORMAL is stored as MODE_ALTERNATE, so mode is always one of the
     * two.
     */
    public QuitConfirmScreen(int mode)
    {
        if (mode == MODE_NORMAL)
        {
            this.mode = MODE_NORMAL;
        }
        else
        {
            this.mode = MODE_ALTERNATE;
        }
    }

    public final void enter(Object obj)
    {
        if (mode == MODE_NORMAL)
        {
            menu = new ItemMenu("basic", Strings.text[Strings.QUIT]);
        }
        else
        {
            menu = new ItemMenu("basic", Strings.text[Strings.QUIT_TO_MENU]);
        }

        // Cancel
        MenuItem item = new MenuItem(ITEM_START, Strings.text[Strings.NO]);
        menu.addItem(item);

        // Confirm
        item = new MenuItem(ITEM_EXIT, Strings.text[Strings.YES]);
        menu.addItem(item);

        menu.layout();
    }

    public final void exit()
    {
        menu = null;
    }

    public final void paint(Graphics g, boolean havePointerEvent)
    {
        menu.paint(g);
        final int width = bluelava.screenWidth();
        final int height = bluelava.screenHeight();
        // Resets the clip to the full screen after the menu paints, so drawing after this call is
        // not limited by any clip left by the menu.
        g.setClip(0, 0, width, height);
    }

    public final boolean handleKey(int key)
    {
        // The menu gets the key first. Only keys it does not consume, and only those with codes 5
        // or 22, act on the selection.
        if (menu.handleKey(key))
        {
            // key was handled by menu
            bluelava.requestRepaint();
        }
        else if ((key == 5) || (key == 22))
        {
            // Game data is saved before the choice is acted on, whether yes or no was selected.
            bluelava.saveData();
            if (menu.getSelectedId() == ITEM_EXIT)
            {
                if (bluelava.demo)
                {
                    bluelava.showScreen("demoover", null);
                }
                else
                {
                    if (mode == MODE_ALTERNATE)
                    {
                        bluelava.backTo("mainmenu", null);
                    }
                    else
                    {
                        bluelava.quit();
                    }
                }
            }
            else
            {
                bluelava.back();
            }
        }

        return true;
    }

}
