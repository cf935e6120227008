/*
 * Shows a full-screen credits page over the background image, then returns to the main menu. enter
 * clears finished, so keys are ignored until start runs. start sets a 13-tick countdown and starts
 * the timer. tick decrements the countdown on each call and switches to the main menu once it
 * reaches zero. After start, any key also jumps to the main menu, and onStop stops the timer.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Game credits
 */
public final class CreditsScreen extends BaseScreen  {
	public int frames;
	public boolean finished;

	public final void enter(Object obj) {
		super.fullScreen = true;
		finished = false;
	}

	public final void paintBackground(Graphics g, int width, int height) {
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
	}

	public final void start() {
		// Counts down from 13: the thirteenth tick takes frames to 0 and triggers the switch.
		frames = 13;
		bluelava.startTimer();
		finished = true;
	}

	public final void onStop() {

		bluelava.stopTimer();
	}

	public final void paint(Graphics g, boolean havePointerEvent) {

		g.drawImage(bluelava.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		// Half the screen width, used with horizontal centring. Lines within a block are 7 pixels
		// apart and blocks are 12 apart.
		int x = bluelava.screenWidth() >> 1;

		HudPainter.creditsFont.drawString(g, "TETRIS $ & @ 1985-2005 ELORG,", x, 2, Graphics.HCENTER);
		HudPainter.creditsFont.drawString(g, "A TETRIS HOLDING COMPANY", x, 9, Graphics.HCENTER);
		HudPainter.creditsFont.drawString(g, "LICENSED TO", x, 21, Graphics.HCENTER);
		HudPainter.creditsFont.drawString(g, "THE TETRIS COMPANY", x, 28, Graphics.HCENTER);
		HudPainter.creditsFont.drawString(g, "TETRIS LOGO BY JANE DOE;", x, 40, Graphics.HCENTER);
		HudPainter.creditsFont.drawString(g, "@1997 THE TETRIS COMPANY", x, 47, Graphics.HCENTER);
		HudPainter.creditsFont.drawString(g, "TETRIS AND THE TETRIS LOGO", x, 59, Graphics.HCENTER);
		HudPainter.creditsFont.drawString(g, "ARE USED BY EXAMPLE GAMES", x, 66, Graphics.HCENTER);
		HudPainter.creditsFont.drawString(g, "LTD. UNDER LICENSE", x, 73, Graphics.HCENTER);
		HudPainter.creditsFont.drawString(g, "TETRIS GAME DESIGN BY", x, 85, Graphics.HCENTER);
		HudPainter.creditsFont.drawString(g, "JOHN DOE", x, 92, Graphics.HCENTER);
		HudPainter.creditsFont.drawString(g, "GAME TECHNOLOGY @ EXAMPLE", x, 104, Graphics.HCENTER);
		HudPainter.creditsFont.drawString(g, "GAMES LTD. 2005", x, 111, Graphics.HCENTER);
	}

	public final boolean handleKey(int key) {
		if (finished)
			bluelava.switchTo("mainmenu", null);
		return true;
	}

	public final boolean tick() {
		frames--;
		if (frames <= 0) {
			bluelava.switchTo("mainmenu", null);
		}

		return true;
	}

}
