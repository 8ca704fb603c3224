/*
 * Shows a toast at a chosen spot on the screen.
 */
package android.Wei;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class MessageOper {
	// 在屏幕x, y处显示提示
	public static void LocatableMessage(Context context, String text, int duration, int x, int y) {
		Toast toast = Toast.makeText(context, text, duration);
		// TOP|LEFT makes x and y offsets in pixels from the top-left corner.
		toast.setGravity(Gravity.TOP | Gravity.LEFT, x, y);
		toast.show();
	}
}
