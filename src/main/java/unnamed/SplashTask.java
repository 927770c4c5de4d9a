package unnamed;

import java.util.TimerTask;

/**
 * The task run every second once play starts: counts the seconds of the game
 */
public final class SplashTask extends TimerTask {
	public static int counter = 0;

	public void run() {
		counter++;
	}
}
