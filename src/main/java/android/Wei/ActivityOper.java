/*
 * Starts an activity of this app with up to two string extras attached.
 */
package android.Wei;

import android.content.Context;
import android.content.Intent;

public class ActivityOper {
	// 跳转到指定界面，键为空的参数不传
	public static void Skip(Context context, Class<?> cls, String key1,
			String value1, String key2, String value2) {
		Intent intent = new Intent(context, cls);
		// An empty key skips its pair, so callers pass "" as the key to send one extra or none.
		if (!key1.isEmpty()) {
			intent.putExtra(key1, value1);
		}
		if (!key2.isEmpty()) {
			intent.putExtra(key2, value2);
		}
		context.startActivity(intent);
	}
}
