/*
 * Plays the game end to end in a headless MicroEmulator, sharing one started MIDlet and one
 * GameCanvas across all tests. The tests run in name order, so each job continues from where the
 * last one left off. Input goes through the emulator's display access as press-release pairs, and
 * results are read from the canvas's private fields by reflection. Every wait polls its condition
 * each millisecond until it holds or thirty seconds pass.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sensiblemobiles.boyt.BoyTeaserMidlet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Plays Colour Bash in MicroEmulator's headless mode, one test a job, in the order that a player meets them
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ColourBashTest {
	/**
	 * Successive distinct game states seen during start, filled once by startGame.
	 */
	private static List<Integer> startStates = new ArrayList<Integer>();
	private static GameCanvas game;

	/**
	 * Starts the MIDlet once, noting the states that the game passes until play
	 */
	static synchronized GameCanvas startGame() throws Exception {
		if (game == null) {
			Headless.main(new String[] { "--usesystemclassloader",
					BoyTeaserMidlet.class.getName() });
			waitUntil("the game canvas shows", () -> BoyTeaserMidlet.midlet != null
					&& display().getCurrent() instanceof GameCanvas);
			game = (GameCanvas) display().getCurrent();
			// Records gameState only when it differs from the last value kept, so a run of
			// 0,0,1,1,3 is stored as 0,1,3.
			waitUntil("play", () -> {
				int state = get(game, "gameState");
				if (startStates.isEmpty() || startStates.get(startStates.size() - 1) != state) {
					startStates.add(state);
				}
				return state == 3;
			});
		}
		return game;
	}

	static Display display() {
		return Display.getDisplay(BoyTeaserMidlet.midlet);
	}

	static DisplayAccess phone() {
		return MIDletBridge.getMIDletAccess(BoyTeaserMidlet.midlet).getDisplayAccess();
	}

	static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// fail throws, so a timed-out wait ends the test rather than looping on.
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(1);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object object, String name) throws Exception {
		// The field is always looked up on GameCanvas, so the object must be a GameCanvas whatever
		// its static type.
		Field field = GameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(object);
	}

	static void set(Object object, String name, Object value) throws Exception {
		Field field = GameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	/**
	 * Sends a press and then a release of the device key mapped to a game action.
	 */
	private static void press(int gameAction) {
		int keyCode = game.getKeyCode(gameAction);
		phone().keyPressed(keyCode);
		phone().keyReleased(keyCode);
	}

	private static void tap(int x, int y) {
		phone().pointerPressed(x, y);
		phone().pointerReleased(x, y);
	}

	/**
	 * Ready for a new throw: no drop is moving or active and the girl is not shouting.
	 */
	private static void waitForNoDrop() throws Exception {
		waitUntil("no drop and no shout", () -> (Integer) get(game, "dropOffsetY") == 0
				&& !(Boolean) get(game, "dropActive") && !(Boolean) get(game, "girlShouting"));
	}

	@Test
	public void job1StartShowsLogoThenSplashThenPlay() throws Exception {
		startGame();
		// Any 4 recorded is removed, so the check holds whether or not that state was seen.
		startStates.remove(Integer.valueOf(4));
		assertEquals(Arrays.asList(0, 1, 3), startStates);
	}

	@Test
	public void job2PlayByKeysMovesTheBoyAndThrows() throws Exception {
		startGame();
		phone().keyPressed(game.getKeyCode(Canvas.RIGHT));
		waitUntil("the boy moves right", () -> (Integer) get(game, "playerOffsetX") > 40);
		phone().keyReleased(game.getKeyCode(Canvas.RIGHT));
		int x = get(game, "playerOffsetX");
		phone().keyPressed(game.getKeyCode(Canvas.LEFT));
		waitUntil("the boy moves left", () -> (Integer) get(game, "playerOffsetX") < x);
		phone().keyReleased(game.getKeyCode(Canvas.LEFT));

		boolean hit = false;
		boolean miss = false;
		// Keeps throwing until both a hit and a miss have been seen, because the test does not
		// choose each outcome.
		while (!hit || !miss) {
			waitForNoDrop();
			int chances = get(game, "chances");
			int hitStreak = get(game, "hitStreak");
			press(Canvas.FIRE);
			waitUntil("a hit or a miss", () -> (Integer) get(game, "hitStreak") > hitStreak
					|| (Integer) get(game, "chances") < chances);
			if ((Integer) get(game, "hitStreak") > hitStreak) {
				assertTrue("the girl shouts", (Boolean) get(game, "girlShouting"));
				hit = true;
			} else {
				// On a miss one chance is lost, and the drop type equals the thrown type, which is
				// 0, 1 or 2.
				assertEquals(chances - 1, (int) get(game, "chances"));
				int throwType = get(game, "throwType");
				assertTrue(throwType >= 0 && throwType < 3);
				assertEquals(throwType, (int) get(game, "dropType"));
				miss = true;
			}
		}
	}

	@Test
	public void job3PlayByTouchThrowsAtTheTappedColumn() throws Exception {
		startGame();
		waitForNoDrop();
		// Taps at 60% of the width; on a 240 wide screen x is 144, and the expected throwXPercent
		// is 144*100/240 = 60.
		int x = game.getWidth() * 60 / 100;
		tap(x, game.getHeight() / 2);
		waitUntil("the boy at the tapped column", () -> (Integer) get(game, "throwXPercent") == x * 100 / game.getWidth()
				&& (Integer) get(game, "playerOffsetX") == 0);
		waitUntil("the throw", () -> (Integer) get(game, "dropOffsetY") > 0);
	}

	@Test
	public void job4PauseWhenHiddenAndResumeByKeyOrTap() throws Exception {
		startGame();
		// Called directly to act as hiding the canvas; each resume is awaited as a return to state
		// 3.
		game.hideNotify();
		waitUntil("Game Paused", () -> (Integer) get(game, "gameState") == 8);
		press(Canvas.UP);
		waitUntil("play after a key", () -> (Integer) get(game, "gameState") == 3);
		game.hideNotify();
		waitUntil("Game Paused", () -> (Integer) get(game, "gameState") == 8);
		tap(10, 10);
		waitUntil("play after a tap", () -> (Integer) get(game, "gameState") == 3);
	}

	@Test
	public void job5LeaveToTheMainCanvasThenPlayOrExit() throws Exception {
		startGame();
		// Raw code -7, the right soft key code that SoftKeys falls back to, is expected to leave
		// play for the main canvas.
		phone().keyPressed(-7);
		phone().keyReleased(-7);
		waitUntil("the main canvas", () -> display().getCurrent() == BoyTeaserMidlet.midlet.mainCanvas);
		press(Canvas.FIRE);
		waitUntil("play again", () -> display().getCurrent() == game
				&& (Integer) get(game, "gameState") == 3);
		assertEquals(10, (int) get(game, "chances"));
		assertEquals(0, (int) get(game, "hitStreak"));
		// A tap at the bottom-right corner also leaves for the main canvas; a tap near the main
		// canvas's bottom-left corner then ends the MIDlet.
		tap(game.getWidth() - 1, game.getHeight() - 1);
		waitUntil("the main canvas", () -> display().getCurrent() == BoyTeaserMidlet.midlet.mainCanvas);
		tap(10, BoyTeaserMidlet.midlet.mainCanvas.getHeight() - 10);
		waitUntil("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != BoyTeaserMidlet.midlet);
	}
}
