package unnamed;

/**
 * Turns a number into the text that the score screens show
 */
public final class NumberFormatter {
	public static String format(int number) {
		return String.valueOf(number);
	}
}
