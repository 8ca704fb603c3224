/*
 * Formats a numeric string with a DecimalFormat pattern.
 */
package android.Wei;

import java.text.DecimalFormat;

public class IntOper {
	// 按格式（如"#.0"）格式化数字
	public static String DoubleLengthLimit(String number, String pattern) {
		// E.g. "3.14159" with "#.0" gives "3.1"; non-numeric text throws NumberFormatException
		// here.
		return new DecimalFormat(pattern).format(Double.parseDouble(number));
	}
}
