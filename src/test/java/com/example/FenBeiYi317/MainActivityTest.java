/*
 * Robolectric tests that drive MainActivity through its buttons, back key and lifecycle, and check
 * toasts, dialogs, broadcasts, started intents, preferences and files on the emulated card. launch
 * sets the card state and free space before the activity is built, and the small helpers read back
 * card files and default preferences; UpdateManagerTest and WebJobsTest reuse these helpers. Two
 * MediaRecorder shadows, picked per test with @Config, make the microphone report a fixed
 * amplitude or fail to prepare, and private fields are read by reflection to inspect the recorder
 * and timer.
 */
package com.example.FenBeiYi317;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Wei.StringOper;
import android.Wei.TimeOper;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// A microphone that hears an amplitude of 1000.
	@Implements(MediaRecorder.class)
	public static class LoudMic extends ShadowMediaRecorder {
		@Implementation
		protected int getMaxAmplitude() {
			// A fixed 1000 is 60 dB by 20·log10, the level measuringShowsDecibels expects.
			return 1000;
		}
	}

	// A microphone that another app holds.
	@Implements(MediaRecorder.class)
	public static class BusyMic extends ShadowMediaRecorder {
		@Implementation
		protected void prepare() {
			// Throws the IOException that the real prepare declares, so the activity's
			// recording-failure path runs.
			throw MainActivityTest.<RuntimeException>unchecked(new IOException("busy"));
		}
	}

	/**
	 * At the call site T is inferred as RuntimeException, and the cast is erased at run time, so
	 * the checked IOException is thrown as is without a throws clause.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Throwable> T unchecked(Throwable e) throws T {
		throw (T) e; // lets the shadow throw prepare()'s checked IOException
	}

	/**
	 * Marks the card mounted and registers 100000 blocks with freeBlocks free and available before
	 * setup(), so the startup checks see them; setup() takes the activity through creation to
	 * resumed.
	 */
	static ActivityController<MainActivity> launch(int freeBlocks) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, freeBlocks, freeBlocks);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static MainActivity startApp(int freeBlocks) {
		return launch(freeBlocks).get();
	}

	/**
	 * Resolves a path against the emulated card root, the same root FileOper uses.
	 */
	static File card(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/**
	 * Returns null for a key never written, so an assertion can tell unset from "false".
	 */
	static String preference(String key) {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
	}

	@Test
	public void startShowsMainScreenWithShortcutAndBundledApp() {
		MainActivity activity = startApp(50000);
		assertEquals("开启检测", ((TextView) activity.findViewById(R.id.button1)).getText().toString());
		// The shortcut is expected as the first broadcast the application sent.
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("分贝仪", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The bundled APK should have been copied from raw resources onto the card root.
		assertTrue(card("网址大全.apk").exists());
	}

	@Test
	public void startWithoutCardAsksForOne() {
		// No StatFs stats are registered here, because only the removed-card toast is checked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("请插入SD卡"));
	}

	@Test
	public void startWithFullCardSaysSo() {
		startApp(100); // 100 blocks of 4 KiB
		// 100 blocks of 4 KiB are 400 KiB, which the activity reports as too little space.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("剩余空间太少"));
	}

	@Test
	@Config(shadows = LoudMic.class)
	public void measuringShowsDecibels() throws InterruptedException {
		ActivityController<MainActivity> controller = launch(50000);
		MainActivity activity = controller.get();
		// Measuring runs on a real Timer thread, so the test sleeps past its first tick and then
		// idles the main looper to run the UI updates posted to it.
		activity.findViewById(R.id.button1).performClick();
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		TextView level = (TextView) activity.findViewById(R.id.TextView01);
		// LoudMic's 1000 gives 60 dB; the colour and the bar's 60 follow from that level.
		assertEquals("60.0分贝", level.getText().toString());
		assertEquals(Color.parseColor("#00CCFF"), level.getCurrentTextColor());
		assertEquals(60, ((ProgressBar) activity.findViewById(R.id.ProgressBar01)).getProgress());
		assertEquals("检测中..", ((TextView) activity.findViewById(R.id.button1)).getText().toString());
		assertTrue(card("FenBeiYi317").isDirectory());
		controller.pause().stop().destroy(); // no loud timer left for the next tests
	}

	@Test
	public void stopReleasesRecorderAndRelaunches() {
		MainActivity activity = startApp(50000);
		activity.findViewById(R.id.button1).performClick();
		activity.findViewById(R.id.button2).performClick();
		// MediaRecorder1 is private, so ReflectionHelpers reads it to check the shadow's state.
		MediaRecorder recorder = ReflectionHelpers.getField(activity, "MediaRecorder1");
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertEquals("开启检测", ((TextView) activity.findViewById(R.id.button1)).getText().toString());
		// Stopping stores the recorder as off in preferences and starts MainActivity again.
		assertEquals("false", preference("PhoneSoundRecordingService"));
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(shadows = BusyMic.class)
	public void busyMicrophoneIsReportedAndNotStarted() {
		MainActivity activity = startApp(50000);
		activity.findViewById(R.id.button1).performClick();
		MediaRecorder recorder = ReflectionHelpers.getField(activity, "MediaRecorder1");
		// STATE_INITIAL shows the recorder never got past the failed prepare.
		assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowOf(recorder).getState());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("无法开启录音"));
		assertEquals("开启检测", ((TextView) activity.findViewById(R.id.button1)).getText().toString());
	}

	@Test
	public void closingWhileMeasuringStopsRecorderAndTimer() {
		ActivityController<MainActivity> controller = launch(50000);
		controller.get().findViewById(R.id.button1).performClick();
		MediaRecorder recorder = ReflectionHelpers.getField(controller.get(), "MediaRecorder1");
		// The timer is fetched before destroy, because the same object is checked afterwards.
		Timer timer = ReflectionHelpers.getField(controller.get(), "timer");
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		// A cancelled java.util.Timer throws IllegalStateException from schedule, which shows that
		// destroy cancelled it.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1)); // Timer already cancelled
	}

	@Test
	public void webAddressAppStartsWhenInstalled() {
		MainActivity activity = startApp(50000);
		PackageInfo info = new PackageInfo();
		info.packageName = "com.src.dev.YiErSanLingLiuWangZhiDaQuan";
		// Registering the package with the shadow package manager makes the installed check
		// succeed, so the button launches that app instead of installing it.
		shadowOf(activity.getPackageManager()).installPackage(info);
		activity.findViewById(R.id.Button01).performClick();
		assertEquals("com.src.dev.YiErSanLingLiuWangZhiDaQuan.MainActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void webAddressAppInstallsWhenMissing() {
		MainActivity activity = startApp(50000);
		// Without the package, the click copies the bundled APK into the card's db folder and
		// opens the system installer on it.
		activity.findViewById(R.id.Button01).performClick();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(card("db/yesllwzdq.apk").getPath(), install.getData().getPath());
		assertTrue(card("db/yesllwzdq.apk").exists());
	}

	@Test
	public void backKeyAsksWhetherToLeave() {
		MainActivity activity = startApp(50000);
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择！", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 继续使用
		// Idling runs the dialog callbacks posted to the main looper before the finishing state is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 暂时离开
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Leaving also stores "100" under ClickNotificationTime.
		assertEquals("100", preference("ClickNotificationTime"));
	}

	@Test
	public void helperRules() {
		// Empty text fails to parse and falls back to 0, while "2\n" parses after trim.
		assertEquals(0, StringOper.ToDouble(""), 0);
		assertEquals(2, StringOper.ToDouble("2\n"), 0);
		assertEquals(0, StringOper.ToInt("abc"));
		assertArrayEquals(new int[4], TimeOper.GregorianCalendarTimeDifference("", "2016-8-7 1:2:3"));
		// One day and 3723 seconds apart splits into {1, 1, 2, 3}.
		assertArrayEquals(new int[] { 1, 1, 2, 3 },
				TimeOper.GregorianCalendarTimeDifference("2016-8-6 0:0:0", "2016-8-7 1:2:3"));
	}
}
