/*
 * Null-safe string equality and lenient number parsing.
 */
package android.Wei;

public class StringOper {
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	// 不是数字返回0
	public static int ToInt(String text) {
		try {
			// trim lets padded input such as "2\n" parse; catching RuntimeException covers
			// NumberFormatException and also NullPointerException from null text.
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// 不是数字返回0
	public static double ToDouble(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
