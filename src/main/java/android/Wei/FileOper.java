/*
 * Helpers for external storage: whether the card is mounted, how much space is free, making
 * folders on it, copying a raw resource onto it and reading a text file whole; also a
 * launcher-shortcut broadcast. MemoryFileToSD builds its target path through CreateDirectory, so
 * the folder exists before the copy starts.
 */
package android.Wei;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

public class FileOper {
	// SD卡是否可用
	public static boolean IfSDState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	// SD卡剩余空间，单位 KiB、MiB 或 GiB
	public static long getRemainingSpace(String unit) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Casting to long before multiplying keeps the product from overflowing int; e.g. 50000
		// free blocks of 4096 bytes are 204800000 bytes.
		long bytes = (long) stat.getAvailableBlocks() * stat.getBlockSize();
		// The unit picks a right shift, so the result is truncated: 204800000 >> 20 gives 195 MiB,
		// and any other unit string, null included, leaves the count in bytes.
		int shift = "GiB".equals(unit) ? 30 : "MiB".equals(unit) ? 20 : "KiB".equals(unit) ? 10 : 0;
		return bytes >> shift;
	}

	// 创建桌面快捷方式
	public static void CreateShortcut(Context context, int nameId, int iconId, Class<?> cls) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameId));
		shortcut.putExtra("duplicate", false); // 不允许重复创建
		Parcelable icon = Intent.ShortcutIconResource.fromContext(context, iconId);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(context, cls);
		// The launcher runs this MAIN/LAUNCHER intent, aimed at cls, when the shortcut is tapped.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		context.sendBroadcast(shortcut);
	}

	// 把raw资源复制到SD卡的folder/fileName，已有文件则保留
	public static void MemoryFileToSD(Context context, String folder, String fileName, int rawId) {
		// CreateDirectory returns a path ending in "/" and has already made the folder, so
		// FileOutputStream can create the file inside it.
		File file = new File(CreateDirectory("/" + folder), fileName);
		if (file.exists()) {
			return;
		}
		try (InputStream in = context.getResources().openRawResource(rawId);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 at end of stream, which ends the loop; only the bytes actually read
			// are written.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			// Deleting the partial file means the exists() check does not keep a truncated copy on
			// the next call.
			file.delete();
		}
	}

	// 在SD卡上创建目录，返回以"/"结尾的完整路径
	public static String CreateDirectory(String path) {
		File dir = new File(Environment.getExternalStorageDirectory(), path);
		// The result of mkdirs is not checked; the path comes back whether the folder was made,
		// already existed or could not be created.
		dir.mkdirs();
		return dir.getPath() + "/";
	}

	public void deleteFile(File file) {
		file.delete();
	}

	// 读取文件内容，没有则返回""
	public static String dealFile(String path) {
		try (Scanner scanner = new Scanner(new File(path), "UTF-8")) {
			// The \A delimiter matches only at the start of input, so the first token is the whole
			// file; an empty file has no token and yields "".
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		} catch (IOException e) {
			return "";
		}
	}
}
