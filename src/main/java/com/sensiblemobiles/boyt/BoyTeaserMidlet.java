/*
 * Builds the game and main canvases once and shows the game canvas first. callMainCanvas and
 * callGameCanvas then switch the display between them, and exit ends the MIDlet; the static midlet
 * field holds the instance made by the constructor.
 */
package com.sensiblemobiles.boyt;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

/**
 * The MIDlet that starts Colour Bash and shows its game and main canvases
 */
public class BoyTeaserMidlet extends MIDlet {
	public static BoyTeaserMidlet midlet;
	public static int callBackJugaar;
	public static boolean isRFWP;
	public MainCanvas mainCanvas;
	private GameCanvas gameCanvas;

	public BoyTeaserMidlet() {
		midlet = this;
	}

	protected void startApp() {
		// Guards against startApp running again after a pause, so the canvases and their state are
		// kept rather than rebuilt.
		if (gameCanvas == null) {
			mainCanvas = new MainCanvas(this);
			gameCanvas = new GameCanvas(this);
			Display.getDisplay(this).setCurrent(gameCanvas);
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void callMainCanvas() {
		Display.getDisplay(this).setCurrent(mainCanvas);
	}

	void callGameCanvas() {
		Display.getDisplay(this).setCurrent(gameCanvas);
	}

	void exit() {
		destroyApp(true);
		notifyDestroyed();
	}
}
