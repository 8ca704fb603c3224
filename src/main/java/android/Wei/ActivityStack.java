/*
 * Keeps a process-wide static list of open activities, so any caller can finish one and drop it
 * from the list.
 */
package android.Wei;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// 打开的界面管理堆栈
public class ActivityStack {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void Add(Activity activity) {
		activities.add(activity);
	}

	// 关闭并移除该界面
	public static void DelSingle(Activity activity) {
		activity.finish();
		// remove drops only the first matching entry and does nothing if the activity was never
		// added.
		activities.remove(activity);
	}
}
