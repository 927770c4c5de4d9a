package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures the game's text in the system font of the given style
 */
public final class TextRenderer {
	public void drawText(Graphics g, String text, int x, int y, int style) {
		g.setColor(0, 0, 0);
		g.setFont(getFont(style));
		g.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
	}

	public int getTextWidth(String text, int style) {
		return getFont(style).stringWidth(text);
	}

	public int getLineHeight(int style) {
		return getFont(style).getHeight();
	}

	private Font getFont(int style) {
		return Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_MEDIUM);
	}
}
