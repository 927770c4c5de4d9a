/*
 * Resizes an image by nearest-pixel sampling: it reads the image's ARGB pixels, picks one source
 * pixel for each target pixel, and builds a new image with alpha.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Scales an image to a given size, taking the nearest pixel
 */
public final class ImageScaler {
	public static Image scale(Image image, int width, int height) {
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();
		int[] source = new int[sourceWidth * sourceHeight];
		image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] scaled = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Floored division maps each target pixel to a source pixel; widening 2 to 4 maps
				// x 0..3 to source 0,0,1,1.
				scaled[y * width + x] = source[(y * sourceHeight / height)
						* sourceWidth + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(scaled, width, height, true);
	}
}
