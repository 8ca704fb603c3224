/*
 * Card state and free blocks are set before the activity is built, since its startup reads them,
 * just as in MainActivityTest.launch. After startup, print walks the view tree depth first, the
 * latest toast is printed if any, and the decor view is drawn into an ARGB bitmap and written as
 * PNG.
 */
package com.example.FenBeiYi317;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

// The start: the app on Robolectric's phone with a mounted card; prints the screen's texts and saves it to target/screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View screen = activity.getWindow().getDecorView();
		print(screen);
		// getTextOfLatestToast returns null when no toast was shown, so the line prints only if
		// one was.
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		// The bitmap takes the decor view's laid-out size, so the view must already have been
		// measured and laid out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// Buttons extend TextView, so their labels print too; other leaf views print nothing.
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
