/*
 * Builds an options menu from the current settings each time the screen is entered, writes the
 * edited values back when it stops, and carries out the chosen actions. enter fills an ItemMenu
 * with items whose ids, not their places, later pick them out; onStop reads the level, difficulty
 * and sound values by those ids. handleKey first offers a key to the menu, which edits values, and
 * only a key the menu does not use, 5 or 22, acts on the selected item.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Options menu.
 */
public final class OptionsScreen extends BaseScreen
{

    public ItemMenu menu;

    /**
     * True when the website URL begins with 'D': a "website" screen is then registered, and item 5
     * shows it instead of opening the URL.
     */
    public boolean websiteOpened;

    public OptionsScreen()
    {
        websiteOpened = false;
    }

    public final void enter(Object obj)
    {
        MenuItem item;

        // A new menu on each entry, so every value starts from the current settings.
        menu = new ItemMenu("basic", Strings.text[Strings.OPTIONS_TITLE]);

        // Back
        item = new MenuItem(0, Strings.text[Strings.BACK]);
        menu.addItem(item);

        // Buy now
        if (bluelava.demo)
        {
            // Id 6 exists only in the demo.
            item = new MenuItem(6, Strings.text[Strings.BUY_NOW]);
            menu.addItem(item);        	
        }

        // Starting level
        item = new MenuItem(1, Strings.text[Strings.STARTING_LEVEL]);
        item.setType(1);
        item.value = Settings.startLevel;
        // Starting levels run from 1 to 15.
        item.setRange(1, 15);
        menu.addItem(item);

        // Difficulty
        item = new MenuItem(2, Strings.text[Strings.DIFFICULTY]);
        item.setType(3);
        // A switch: 1 for hard, 0 for normal.
        item.value = (Settings.hardMode) ? 1 : 0;
        menu.addItem(item);

        // Sound
        if (SoundManager.isSoundSupported())
        {
            item = new MenuItem(3, Strings.text[Strings.SOUND]);
            item.setType(3);
            // Inverted from the mute state: 1 means sound on.
            item.value = SoundManager.isMuted() ? 0 : 1;
            menu.addItem(item);
        }

        // Clear high scores
        item = new MenuItem(4, Strings.text[Strings.CLEAR_SCORES]);
        menu.addItem(item);

        // Visit website (optional)
        String url = bluelava.midlet.getAppProperty("BLW-VisitWebsiteURL");
        if (url != null)
        {
            if (url.charAt(0) == 'D')
            {
                bluelava.register(new WebsiteScreen(), "website");
                websiteOpened = true;
            }
            else
            {
                websiteOpened = false;
            }

            item = new MenuItem(5, Strings.text[Strings.VISIT_WEBSITE]);
            menu.addItem(item);
        }

        // Called once every item is in, after the optional ones are decided.
        menu.layout();
    }

    public final void onStop()
    {
        // Item ids, not menu places, select the values, so optional items do not shift them.
        Settings.startLevel = (byte)menu.getValue(1);
        Settings.hardMode = menu.getValue(2) == 1;
        // difficulty follows the switch: 2 when hard, 1 otherwise.
        Settings.difficulty = (byte) (Settings.hardMode ? 2 : 1);

        // Item 3 exists only when sound is supported, so its value is read under the same check.
        if (SoundManager.isSoundSupported())
        {
            SoundManager.setMuted(menu.getValue(3) == 0);
        }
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
            // Turning the sound switch on unmutes at once and plays a sample; turning it off only
            // takes effect in onStop.
            if ((menu.getSelectedId() == 3) && (menu.getValue(3) == 1) && (key == 5 || key == 22 || key == 3 || key == 4 ))
            {
                // Sound
                SoundManager.setMuted(false);
                SoundManager.play("clear", 0);
            }

            bluelava.requestRepaint();
        }
        else if ((key == 5) || (key == 22))
        {
            switch (menu.getSelectedId())
            {
                case 0: // Back
                    // Back leaves the screen, then the data is saved.
                    bluelava.back();
                    bluelava.saveData();
                    break;

                case 4: // Clear high scores
                    // The demo shows the "unavail" screen instead of clearing.
                    if (!bluelava.demo)
                    {
                        // Full version
                        bluelava.showScreen("clearscores", null);
                    }
                    else
                    {
                        // Demo version
                        bluelava.showScreen("unavail", null);
                    }
                    break;

                case 5: // Visit website
                    String url = bluelava.midlet.getAppProperty("BLW-VisitWebsiteURL");
                    // A 'D' URL shows the registered description screen; any other URL is opened
                    // directly.
                    if (websiteOpened)
                    {
                        // Show the website description screen
                        bluelava.showScreen("website", null);
                    }
                    else
                    {
                        // Open website
                        bluelava.openUrl(url);
                    }
                    break;

                case 6: // Buy Now
                	String buyuri = bluelava.midlet.getAppProperty("Buy-URI");
                    bluelava.openUrl(buyuri);                	
                    break;
            }
        }

        // Every key is reported as handled.
        return true;
    }

}
