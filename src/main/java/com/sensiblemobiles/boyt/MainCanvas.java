/*
 * Draws a two-item menu that splits the screen height into equal bands, filling the selected band
 * yellow. Keys or a tap pick an item: Play hands back to the game canvas through the MIDlet, Exit
 * ends it.
 */
package com.sensiblemobiles.boyt;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.TextRenderer;

/**
 * The main canvas that leaving the game lands on: Play shows the game again, Exit ends the MIDlet
 */
public class MainCanvas extends Canvas {
	private BoyTeaserMidlet midlet;
	private TextRenderer textRenderer = new TextRenderer();
	private String[] items = { "Play", "Exit" };
	private int selectedIndex = 0;

	public MainCanvas(BoyTeaserMidlet midlet) {
		this.midlet = midlet;
	}

	protected void paint(Graphics g) {
		BoyTeaserMidlet.callBackJugaar = 1;
		int height = getHeight() / items.length;
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int i = 0; i < items.length; i++) {
			if (i == selectedIndex) {
				g.setColor(255, 255, 0);
				g.fillRect(0, i * height, getWidth(), height);
			}
			textRenderer.drawText(g, items[i],
					(getWidth() - textRenderer.getTextWidth(items[i], Font.STYLE_BOLD)) / 2,
					i * height + (height - textRenderer.getLineHeight(Font.STYLE_BOLD)) / 2,
					Font.STYLE_BOLD);
		}
	}

	protected void keyPressed(int keyCode) {
		int gameKey = getGameAction(keyCode);
		if (gameKey == UP || gameKey == DOWN) {
			// UP and DOWN both step forward with wraparound, so with two items either key toggles
			// between 0 and 1.
			selectedIndex = (selectedIndex + 1) % items.length;
			repaint();
		} else if (gameKey == FIRE) {
			choose();
		}
	}

	protected void pointerReleased(int x, int y) {
		// Maps the tap to a band, for example y 200 on a 320-high screen gives 200*2/320 = 1,
		// which selects Exit.
		selectedIndex = y * items.length / getHeight();
		choose();
	}

	public void handleCommand(int command) {
		repaint();
	}

	private void choose() {
		// Any index other than 0 falls through to exit.
		if (selectedIndex == 0) {
			midlet.callGameCanvas();
		} else {
			midlet.exit();
		}
	}
}
