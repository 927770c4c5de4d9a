package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's manager, which can't be had: it shows no ads, so an
 * ad screen is never painted and the caller goes on to the screen it was heading for
 */
public final class AdManager {
	public static final int COMMAND_DONE = 1;

	public static AdManager create(MIDlet midlet, int width, int height,
			Canvas canvas, AdListener listener, boolean isRFWP) {
		return new AdManager();
	}

	public void setAdScreenMode(boolean adScreenMode) {
	}

	public void paintBanner(Graphics g, int x, int y) {
	}

	public boolean paintAdScreen(Graphics g) {
		return false;
	}

	public void setFocus(boolean up, boolean down) {
	}

	public void keyPressed(int keyCode) {
	}

	public void pointerReleased(int x, int y) {
	}
}
