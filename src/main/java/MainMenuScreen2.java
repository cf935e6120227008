import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen2 extends BaseScreen {

    public int menuBottom;
    public int menuX;
    public int selected;
    public int anchor;
    public boolean launching;

    public final void enter(Object arg) {
        done = true;
    }

    public final void paintBackground(Graphics g, int w, int h) {
        try {
            Image logo = Image.createImage("/tlogo.png");
            Image.createImage("/game.png");

            String modeLabel = Strings.text[Strings.DIFFICULTY_0];
            if (Settings.difficulty == 1) modeLabel = Strings.text[Strings.DIFFICULTY_1];
            if (Settings.difficulty == 2) modeLabel = Strings.text[Strings.DIFFICULTY_2];

            HudPainter.drawGradientImage(GameMidlet.backgroundImage, -1);
            int availableSpace = (h - logo.getHeight()) / 7;

            if (availableSpace > 2) {
                menuX = w / 2;
                anchor = 1;
                int logoX = ((w - logo.getWidth()) / 2) + 1;
                g.drawImage(logo, logoX + 4, 0, 20);
                HudPainter.valueFont.draw(g, modeLabel, menuX, availableSpace + 12, 1);
                menuBottom = h - availableSpace;
            } else {
                menuX = w - 4;
                anchor = 2;
                g.drawImage(logo, 4, 11, 20);
                menuBottom = h - 4;
            }
        } catch (IOException ignored) {
        }
    }

    public final void paint(Graphics g, boolean fullClip) {
        g.drawImage(GameMidlet.backgroundImage, 0, 0, 20);
        if (launching) {
            HudPainter.labelFont.draw(g, Strings.text[Strings.LOADING] + "...", GameMidlet.width() / 2, GameMidlet.height() - 18, 1);
            HudPainter.labelFont.draw(GameMidlet.backgroundImage.getGraphics(), Strings.text[Strings.LOADING] + "...", GameMidlet.width() / 2, GameMidlet.height() - 18, 1);
            GameMidlet.endFrame();
        } else {
            int y = menuBottom - 72;
            int spacing = 10;  // space between items when not selected
            int gap = 12;      // space between items when selected

            if (selected == 0) {
                if (!GameMidlet.demo) {
                    HudPainter.valueFont.draw(g, Strings.text[Strings.PLAY], menuX, y, anchor);
                } else {
                    HudPainter.valueFont.draw(g, "DEMO", menuX, y, anchor);
                }
                y += gap;
            } else {
                if (!GameMidlet.demo) {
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

            if (GameMidlet.demo) {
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
        int itemCount = GameMidlet.demo ? 8 : 7;
        switch (direction) {
            case 1:
                if (selected > 0) {
                    selected--;
                    GameMidlet.refresh();
                }
                break;
            case 2:
                if (selected < itemCount - 1) {
                    selected++;
                    GameMidlet.refresh();
                }
                break;
            case 5:
            case 22:
                switch (selected) {
                    case 0:
                        launching = true;
                        GameMidlet.refresh();
                        GameMidlet.perform("tetris", null);
                        launching = false;
                        break;
                    case 1:
                        GameMidlet.navigate("gameselect", null);
                        break;
                    case 2:
                        if (GameMidlet.demo) {
                            GameMidlet.navigate("unavail", null);
                        } else {
                            GameMidlet.navigate("records", null);
                        }
                        break;
                    case 3:
                        GameMidlet.navigate("help", null);
                        break;
                    case 4:
                        GameMidlet.navigate("options", null);
                        break;
                    case 5:
                        GameMidlet.navigate("about", null);
                        break;
                    case 6:
                        if (GameMidlet.demo) {
                            String buyURI = GameMidlet.midlet.getAppProperty("Buy-URI");
                            GameMidlet.openUrl(buyURI);
                        } else {
                            GameMidlet.navigate("exitconfirm", null);
                        }
                        break;
                    case 7:
                        GameMidlet.navigate("exitconfirm", null);
                    default:
                        break;
                }
            default:
                return true;
        }
        return true;
    }
}
