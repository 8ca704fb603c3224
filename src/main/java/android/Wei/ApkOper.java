/*
 * Checks whether a package is installed, and hands an APK file on storage to the system installer.
 */
package android.Wei;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class ApkOper {
	// 检查手机上是否安装了指定的软件
	public static boolean isAvilible(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra details; only whether the lookup succeeds matters, and an
			// unknown name throws NameNotFoundException.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 调用系统安装程序安装该文件
	public static void installApk(Context context, String folder, String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(folder, fileName)),
				"application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
