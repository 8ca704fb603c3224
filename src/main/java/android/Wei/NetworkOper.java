/*
 * Reports whether a network is connected and, if so, which type it is.
 */
package android.Wei;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkOper {
	// 无网络返回0，否则返回网络类型+1
	public static int NetworkTest(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Adding one keeps 0 free for "no network": TYPE_MOBILE (0) becomes 1 and TYPE_WIFI (1)
		// becomes 2.
		return info.getType() + 1;
	}
}
