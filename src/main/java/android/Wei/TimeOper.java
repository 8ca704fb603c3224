/*
 * Date helpers: today as an eight-digit yyyyMMdd number, and the gap between two timestamps split
 * into days, hours, minutes and seconds.
 */
package android.Wei;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeOper {
	// 今天，如20160807
	public static int getNowIntDate() {
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	// 两个"yyyy-M-d H:m:s"时间之差：{天, 时, 分, 秒}；无法解析时全为0
	public static int[] GregorianCalendarTimeDifference(String from, String to) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d H:m:s");
		try {
			// Integer division truncates to whole seconds; e.g. one day and 3723 seconds apart is
			// 90123 seconds, giving {1, 1, 2, 3}.
			long seconds = (format.parse(to).getTime() - format.parse(from).getTime()) / 1000;
			return new int[] { (int) (seconds / 86400), (int) (seconds / 3600 % 24),
					(int) (seconds / 60 % 60), (int) (seconds % 60) };
		} catch (ParseException e) {
			return new int[4];
		}
	}
}
