/*
 * Checks the rules behind the play tests directly, calling private GameCanvas methods by
 * reflection and reading or setting fields with the shared helpers. Each test starts the emulator
 * first, so a MIDlet and display exist before any canvas or image is made.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.ColourBashTest.get;
import static unnamed.ColourBashTest.set;

import com.sensiblemobiles.boyt.BoyTeaserMidlet;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The rules that the jobs rest on: the chances, the soft key codes and the scaling
 */
public class GameRulesTest {
	@Test
	public void everyThirdHitEarnsAChanceAMissCostsOneAndTheLastMissEndsTheGame() throws Exception {
		ColourBashTest.startGame();
		// A new canvas, separate from the shared one, so its chances start at 10.
		GameCanvas canvas = new GameCanvas(BoyTeaserMidlet.midlet);
		Method checkCollision = GameCanvas.class.getDeclaredMethod("checkCollision",
				int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class);
		checkCollision.setAccessible(true);
		// Boxes at x 0 and x 20, each 10 wide, do not overlap, and this miss leaves chances at 10.
		assertFalse((Boolean) checkCollision.invoke(canvas, 0, 0, 10, 10, 20, 0, 10, 10));
		// Three overlapping hits: chances stay 10 before each one, and only the third raises them
		// to 11.
		for (int hit = 1; hit <= 3; hit++) {
			assertEquals(10, (int) get(canvas, "chances"));
			assertTrue((Boolean) checkCollision.invoke(canvas, 0, 0, 10, 10, 5, 5, 10, 10));
		}
		assertEquals(11, (int) get(canvas, "chances"));

		Method drawDrop = GameCanvas.class.getDeclaredMethod("drawDrop", Graphics.class);
		drawDrop.setAccessible(true);
		Graphics g = Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics();
		set(canvas, "dropActive", true);
		set(canvas, "dropOffsetY", 100);
		// Each draw call advances the drop from offset 100 until it is no longer active; chances
		// hold at 11 until then, and then fall by one as the offset resets to 0.
		while ((Boolean) get(canvas, "dropActive")) {
			assertEquals(11, (int) get(canvas, "chances"));
			drawDrop.invoke(canvas, g);
		}
		assertEquals(10, (int) get(canvas, "chances"));
		assertEquals(0, (int) get(canvas, "dropOffsetY"));
		assertEquals(0, (int) get(canvas, "gameState"));

		set(canvas, "chances", 1);
		set(canvas, "dropActive", true);
		// With one chance left, the missed drop ends the game in state 5.
		while ((Boolean) get(canvas, "dropActive")) {
			drawDrop.invoke(canvas, g);
		}
		assertEquals(5, (int) get(canvas, "gameState"));
	}

	@Test
	public void softKeysAreFoundByTheirNamesOrElseTheCommonCodes() throws Exception {
		Canvas device = ColourBashTest.startGame();
		// The emulator's key names give -6 and -7 here.
		assertEquals(-6, SoftKeys.getLeftSoftKey(device));
		assertEquals(-7, SoftKeys.getRightSoftKey(device));
		// A phone that names only -21 and -22 as soft keys and throws for every other code, which
		// the search skips.
		Canvas otherPhone = new Canvas() {
			protected void paint(Graphics g) {
			}

			public String getKeyName(int keyCode) {
				if (keyCode == -21 || keyCode == -22) {
					return keyCode == -21 ? "Left Soft" : "Right Soft";
				}
				throw new IllegalArgumentException();
			}
		};
		assertEquals(-21, SoftKeys.getLeftSoftKey(otherPhone));
		assertEquals(-22, SoftKeys.getRightSoftKey(otherPhone));
		// Names without SOFT match nothing, so the defaults -6 and -7 come back.
		Canvas unnamedKeys = new Canvas() {
			protected void paint(Graphics g) {
			}

			public String getKeyName(int keyCode) {
				return "";
			}
		};
		assertEquals(-6, SoftKeys.getLeftSoftKey(unnamedKeys));
		assertEquals(-7, SoftKeys.getRightSoftKey(unnamedKeys));
	}

	@Test
	public void scalingTakesAPercentAndStretchesEachPixel() throws Exception {
		ColourBashTest.startGame();
		// 240 * 30 / 100 = 72.
		assertEquals(72, ScreenScale.scale(240, 30));
		Image image = Image.createRGBImage(new int[] { 0xffff0000, 0xff0000ff }, 2, 1, true);
		// A 2x1 red-blue image doubled each way, so each column pair in both rows copies one
		// source pixel.
		Image scaled = ScreenScale.scale(image, 4, 2);
		int[] pixels = new int[8];
		scaled.getRGB(pixels, 0, 4, 0, 0, 4, 2);
		int red = 0xffff0000;
		int blue = 0xff0000ff;
		assertArrayEquals(new int[] { red, red, blue, blue, red, red, blue, blue }, pixels);
	}
}
