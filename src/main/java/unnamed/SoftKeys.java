package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Finds the device's soft key codes, which differ among phones, by the key names that the canvas gives
 */
public final class SoftKeys {
	public static int getLeftSoftKey(Canvas canvas) {
		return findSoftKey(canvas, "1", "LEFT", -6);
	}

	public static int getRightSoftKey(Canvas canvas) {
		return findSoftKey(canvas, "2", "RIGHT", -7);
	}

	private static int findSoftKey(Canvas canvas, String number, String side,
			int defaultCode) {
		for (int keyCode = -1; keyCode >= -127; keyCode--) {
			try {
				String name = canvas.getKeyName(keyCode).toUpperCase();
				if (name.indexOf("SOFT") >= 0
						&& (name.indexOf(number) >= 0 || name.indexOf(side) >= 0)) {
					return keyCode;
				}
			} catch (IllegalArgumentException e) {
			}
		}
		return defaultCode;
	}
}
