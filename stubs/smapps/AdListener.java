package smapps;

/**
 * Stand-in for the ad SDK's listener, which can't be had: the calls that the ad manager makes back
 */
public interface AdListener {
	public void handleCommand(int command);

	public void requestRepaint();
}
