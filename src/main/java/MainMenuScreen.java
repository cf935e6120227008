/*
 * Draws and drives the main menu. paintBackground renders a gradient, the logo and the difficulty
 * label in a layout chosen by how much height the logo leaves, and records menuX, anchor and
 * menuBottom for paint to use. paint lists the items downward from 72 pixels above menuBottom,
 * with the selected one in the value font and the rest in the credits font; while a game is
 * launching it shows a loading message instead. handleKey moves the selection within the item
 * count and opens the chosen screen. When bluelava.demo is set a buy item is added, which moves
 * exit from index 6 to 7.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends BaseScreen {

    /**
     * Bottom edge of the menu area, set by paintBackground; paint places the first item 72 pixels
     * above it.
     */
    public int menuBottom;
    public int menuX;
    /**
     * Index of the highlighted item: 0 to 6, or 0 to 7 in demo mode, where item 6 is buy.
     */
    public int selected;
    public int anchor;
    /**
     * True only while handleKey is switching to the game, so paint shows the loading text instead
     * of the menu.
     */
    public boolean launching;

    public final void enter(Object arg) {
        hasBackground = true;
    }

    public final void paintBackground(Graphics g, int w, int h) {
        try {
            Image logo = Image.createImage("/tlogo.png");
            Image.createImage("/game.png");

            String modeLabel = Strings.text[Strings.DIFFICULTY_0];
            if (Settings.difficulty == 1) modeLabel = Strings.text[Strings.DIFFICULTY_1];
            if (Settings.difficulty == 2) modeLabel = Strings.text[Strings.DIFFICULTY_2];

            // A level of -1 gives an index below zero in drawGradient, which clamps it to the
            // first gradient colour.
            HudPainter.drawGradientImage(bluelava.backgroundImage, -1);
            // Height left below the logo, divided into sevenths. Example: h=208 with a 100-pixel
            // logo gives 108/7=15, so the centred layout is used, the mode label sits at y=27 and
            // menuBottom is 193.
            int availableSpace = (h - logo.getHeight()) / 7;

            if (availableSpace > 2) {
                menuX = w / 2;
                anchor = 1;
                int logoX = ((w - logo.getWidth()) / 2) + 1;
                g.drawImage(logo, logoX + 4, 0, 20);
                HudPainter.valueFont.draw(g, modeLabel, menuX, availableSpace + 12, 1);
                menuBottom = h - availableSpace;
            } else {
                // Too little room: the logo goes to the top left, and menu items are drawn with
                // anchor 2, 4 pixels from the right edge.
                menuX = w - 4;
                anchor = 2;
                g.drawImage(logo, 4, 11, 20);
                menuBottom = h - 4;
            }
        } catch (IOException ignored) {
        }
    }

    public final void paint(Graphics g, boolean fullClip) {
        g.drawImage(bluelava.backgroundImage, 0, 0, 20);
        if (launching) {
            HudPainter.labelFont.draw(g, Strings.text[Strings.LOADING] + "...", bluelava.screenWidth() / 2, bluelava.screenHeight() - 18, 1);
            // The loading text is also drawn into the background image, so it remains on later
            // repaints that redraw that image.
            HudPainter.labelFont.draw(bluelava.backgroundImage.getGraphics(), Strings.text[Strings.LOADING] + "...", bluelava.screenWidth() / 2, bluelava.screenHeight() - 18, 1);
            bluelava.flush();
        } else {
            // The selected item advances y by 12 and every other item by 10, so items below the
            // selection shift down by 2 pixels.
            int y = menuBottom - 72;
            int spacing = 10;  // space between items when not selected
            int gap = 12;      // space between items when selected

            if (selected == 0) {
                if (!bluelava.demo) {
                    HudPainter.valueFont.draw(g, Strings.text[Strings.PLAY], menuX, y, anchor);
                } else {
                    HudPainter.valueFont.draw(g, "DEMO", menuX, y, anchor);
                }
                y += gap;
            } else {
                if (!bluelava.demo) {
                    HudPainter.creditsFont.draw(g, Strings.text[Strings.PLAY], menuX, y, anchor);
                } else {
                    HudPainter.creditsFont.draw(g, "DEMO", menuX, y, anchor);
                }
                y += spacing;
            }
            if (selected == 1) {
                HudPainter.valueFont.draw(g, Strings.text[Strings.GAME_SELECT], menuX, y, anchor);
                y += gap;
            } else {
                HudPainter.creditsFont.draw(g, Strings.text[Strings.GAME_SELECT], menuX, y, anchor);
                y += spacing;
            }
            if (selected == 2) {
                HudPainter.valueFont.draw(g, Strings.text[Strings.RECORDS], menuX, y, anchor);
                y += gap;
            } else {
                HudPainter.creditsFont.draw(g, Strings.text[Strings.RECORDS], menuX, y, anchor);
                y += spacing;
            }
            if (selected == 3) {
                HudPainter.valueFont.draw(g, Strings.text[Strings.HELP], menuX, y, anchor);
                y += gap;
            } else {
                HudPainter.creditsFont.draw(g, Strings.text[Strings.HELP], menuX, y, anchor);
                y += spacing;
            }
            if (selected == 4) {
                HudPainter.valueFont.draw(g, Strings.text[Strings.OPTIONS], menuX, y, anchor);
                y += gap;
            } else {
                HudPainter.creditsFont.draw(g, Strings.text[Strings.OPTIONS], menuX, y, anchor);
                y += spacing;
            }
            if (selected == 5) {
                HudPainter.valueFont.draw(g, Strings.text[Strings.ABOUT], menuX, y, anchor);
                y += gap;
            } else {
                HudPainter.creditsFont.draw(g, Strings.text[Strings.ABOUT], menuX, y, anchor);
                y += spacing;
            }

            // Demo mode inserts the buy item before exit, so exit is index 7 there and 6
            // otherwise, matching itemCount in handleKey.
            if (bluelava.demo) {
                if (selected == 6) {
                    HudPainter.valueFont.draw(g, Strings.text[Strings.BUY], menuX, y, anchor);
                    y += gap;
                } else {
                    HudPainter.creditsFont.draw(g, Strings.text[Strings.BUY], menuX, y, anchor);
                    y += spacing;
                }

                if (selected == 7) {
                    HudPainter.valueFont.draw(g, Strings.text[Strings.EXIT], menuX, y, anchor);
                } else {
                    HudPainter.creditsFont.draw(g, Strings.text[Strings.EXIT], menuX, y, anchor);
                }
            } else if (selected == 6) {
                HudPainter.valueFont.draw(g, Strings.text[Strings.EXIT], menuX, y, anchor);
            } else {
                HudPainter.creditsFont.draw(g, Strings.text[Strings.EXIT], menuX, y, anchor);
            }
        }
    }

    public final boolean handleKey(int direction) {
        // Eight items in demo mode and seven otherwise. Key codes 1 and 2 move the selection and
        // stop at the ends rather than wrapping.
        int itemCount = bluelava.demo ? 8 : 7;
        switch (direction) {
            case 1:
                if (selected > 0) {
                    selected--;
                    bluelava.requestRepaint();
                }
                break;
            case 2:
                if (selected < itemCount - 1) {
                    selected++;
                    bluelava.requestRepaint();
                }
                break;
            case 5:
            case 22:
                switch (selected) {
                    case 0:
                        // launching is set around the switch so a repaint made while switchTo runs
                        // shows the loading text. It is cleared afterwards so that returning to
                        // this menu shows the items again.
                        launching = true;
                        bluelava.requestRepaint();
                        bluelava.switchTo("tetris", null);
                        launching = false;
                        break;
                    case 1:
                        bluelava.showScreen("gameselect", null);
                        break;
                    case 2:
                        // In demo mode the records screen is not opened; the unavail screen is
                        // shown instead.
                        if (bluelava.demo) {
                            bluelava.showScreen("unavail", null);
                        } else {
                            bluelava.showScreen("records", null);
                        }
                        break;
                    case 3:
                        bluelava.showScreen("help", null);
                        break;
                    case 4:
                        bluelava.showScreen("options", null);
                        break;
                    case 5:
                        bluelava.showScreen("about", null);
                        break;
                    case 6:
                        if (bluelava.demo) {
                            // In demo mode, item 6 opens the address taken from the Buy-URI
                            // application property.
                            String buyURI = bluelava.midlet.getAppProperty("Buy-URI");
                            bluelava.openUrl(buyURI);
                        } else {
                            bluelava.showScreen("exitconfirm", null);
                        }
                        break;
                    case 7:
                        bluelava.showScreen("exitconfirm", null);
                    default:
                        break;
                }
            default:
                return true;
        }
        return true;
    }
}
