package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Sizes things to the screen: a percent of a size, or an image at a size
 */
public final class ScreenScale {
	public static int scale(int size, int percent) {
		return size * percent / 100;
	}

	public static Image scale(Image image, int width, int height) {
		return ImageScaler.scale(image, width, height);
	}
}
