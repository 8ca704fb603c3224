/*
 * Robolectric tests of the web paths: the recommended-page button opening UrlShow, the ad WebView
 * that PublicClass.AddAds sets up with its link routing, download handling and error hiding, the
 * notification check against installed packages, and the extras sent by ToClassList and
 * ToClassList2. MainActivityTest.startApp supplies a started MainActivity where one is needed.
 */
package com.example.FenBeiYi317;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
	@Test
	public void recommendedPageOpensInUrlShow() {
		MainActivity activity = MainActivityTest.startApp(50000);
		activity.findViewById(R.id.button3).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(UrlShow.class.getName(), intent.getComponent().getClassName());
		// The button's intent is fed straight into a new UrlShow, so the URL it loads shows which
		// "Url" extra was passed.
		UrlShow page = Robolectric.buildActivity(UrlShow.class, intent).setup().get();
		assertEquals("http://www.recommend.example/tuijian.html",
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void adWebViewLoadsAndRoutesLinks() {
		// A plain Activity is enough to host the WebView, and its shadow records the intents that
		// the link handlers start.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		WebView view = new WebView(activity);
		// AddAds loads the ad page and installs the WebViewClient and download listener that are
		// read back below.
		PublicClass.AddAds(activity, view);
		assertEquals("http://www.recommend.example/2345/zdy2/?package=FenBeiYi317",
				shadowOf(view).getLastLoadedUrl());
		WebViewClient client = shadowOf(view).getWebViewClient();
		// true means the WebView does not load the link itself; a phone link is started as an
		// intent with the link as its data.
		assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086"));
		assertEquals("tel:10086", shadow.getNextStartedActivity().getDataString());
		// Web links open in UrlShow, with the link in the "Url" extra.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://www.recommend.example/a.html"));
		Intent page = shadow.getNextStartedActivity();
		assertEquals(UrlShow.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.recommend.example/a.html", page.getStringExtra("Url"));
		// The download listener starts an intent whose data is the file's URL.
		shadowOf(view).getDownloadListener().onDownloadStart("http://www.recommend.example/b.apk", "", "", "", 0);
		assertEquals("http://www.recommend.example/b.apk", shadow.getNextStartedActivity().getDataString());
		// A load error hides the whole view with GONE.
		client.onReceivedError(view, -2, "", "");
		assertEquals(View.GONE, view.getVisibility());
	}

	@Test
	public void notificationOnlyWithoutWebAddressApps() {
		// With none of the checked packages installed the notification is wanted; installing one
		// of them turns it off.
		assertTrue(PublicClass.IfNotification(RuntimeEnvironment.getApplication()));
		PackageInfo info = new PackageInfo();
		info.packageName = "com.src.dev.ShouJiWangZhiDaQuan007";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		assertFalse(PublicClass.IfNotification(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void toClassListPassesExtras() {
		MainActivity activity = MainActivityTest.startApp(50000);
		// ToClassList is expected to send ClassId "1" and id "7"; for ToClassList2 only id "6" is
		// checked.
		activity.ToClassList(UrlShow.class);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(UrlShow.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("ClassId"));
		assertEquals("7", intent.getStringExtra("id"));
		activity.ToClassList2(UrlShow.class);
		assertEquals("6", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
	}
}
