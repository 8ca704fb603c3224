/*
 * Runs the update flow end to end against a local HTTP server: the first start should save the
 * server's version file on the card, and the next start should offer the update, download the APK
 * and open the installer. @Before starts the server and points the JVM's HTTP proxy at it, and
 * @After undoes both, so no other test's requests are redirected.
 */
package com.example.FenBeiYi317;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Wei.FileOper;
import android.Wei.PreferencesOper;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	/**
	 * Body served for the APK; the saved file is compared with it byte for byte.
	 */
	private static final byte[] APK = "new version".getBytes();
	private HttpServer server;

	// Stands in for the update server; the app reaches it through the JVM's HTTP proxy settings.
	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/FenBeiYi317/", exchange -> {
			// Only the request path is matched: a path ending in versionCode.txt gets "2", and any
			// other path under the context gets APK.
			byte[] body = exchange.getRequestURI().getPath().endsWith("versionCode.txt") ? "2".getBytes() : APK;
			// Sending the exact length sets Content-Length, which UpdateManager divides by for
			// progress; 11 of 11 bytes gives 100.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// These properties route plain HTTP URL connections through the given proxy, so requests
		// for the update host reach this server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void resumeFetchesVersionThenOffersAndInstallsUpdate() throws Exception {
		PreferencesOper.SetPreferences(RuntimeEnvironment.getApplication(), "FenBeiYi317LastPromptTime", "-1");
		MainActivityTest.startApp(50000);
		// downloadTxt writes on a background thread, so this polls up to 100 times at 50 ms, about
		// 5 seconds; dealFile returns "" until the file exists.
		for (int i = 0; i < 100 && FileOper.dealFile(MainActivityTest.card("FenBeiYi317/versionCode.txt").getPath()).isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals("2", FileOper.dealFile(MainActivityTest.card("FenBeiYi317/versionCode.txt").getPath()));

		Robolectric.buildActivity(MainActivity.class).setup(); // the next start offers the update
		// Accepting the dialog starts showDownloadDialog's worker thread.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = null;
		// Each pass waits, then idles the main looper so mHandler's progress and completion
		// messages run; the loop ends once the installer intent appears.
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(APK, Files.readAllBytes(MainActivityTest.card("FenBeiYi317/FenBeiYi317.apk").toPath()));
	}
}
