/*
 * Shared constants and static helpers: the database file name, the external-storage directory
 * MainActivity records into, and the ad placement id. IfNotification reports whether none of three
 * companion packages is installed. AddAds sets up a WebView that loads a fixed remote page and
 * routes taps on its links to the dialer, the SMS app, a download, or UrlShow.
 */
package com.example.FenBeiYi317;

import android.Wei.ActivityOper;
import android.Wei.ApkOper;
import android.Wei.StringOper;
import android.Wei.WebViewDownLoadListener;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PublicClass extends ListActivity {
	public static final String DatabaseFileName = "fenbeiyi317.db";
	public static final String DatabaseFileDirectory = "/FenBeiYi317/";
	public static final String adPlaceId = "YOUR_AD_PLACE_ID";

	/**
	 * Packages are checked in turn and the search stops at the first one installed; the result is
	 * true only when all three are missing, and an exception leaves it false.
	 */
	public static boolean IfNotification(Context mContext) {
		boolean IfNotification = false;
		try {
			String PackageName = "com.src.dev.YiErSanLingLiuWangZhiDaQuan";
			if (!ApkOper.isAvilible(mContext, PackageName)) {
				PackageName = "com.src.dev.WangZhiDaQuan12345";
				if (!ApkOper.isAvilible(mContext, PackageName)) {
					PackageName = "com.src.dev.ShouJiWangZhiDaQuan007";
					if (!ApkOper.isAvilible(mContext, PackageName)) {
						IfNotification = true;
					}
				}
			}
		} catch (Exception e) {
		}
		return IfNotification;
	}
	
	public static void AddAds(final Context context, final WebView ADContainer) {
		String Url = "http://www.recommend.example/2345/zdy2/?package=FenBeiYi317"; // 网址优化联盟（多主页版）
		// Network images stay blocked until onPageFinished clears the flag, so text renders first;
		// LOAD_NO_CACHE fetches a fresh copy on every load.
		WebSettings webSettings = ADContainer.getSettings();
		// 设置属性(推荐使用)
		webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

		// 如果不设置WebViewClient，请求会跳转系统浏览器
		// 设置缓存模式
		ADContainer.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		// 设置渲染优先级
		ADContainer.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 设置网页不加载图片
		ADContainer.getSettings().setBlockNetworkImage(true);
		// 设置JS可用,默认不可用
		ADContainer.getSettings().setJavaScriptEnabled(true);
		// The marker is stripped before comparing, so the custom client is set only when the URL
		// does not carry it; the same stripped URL is loaded at the end.
		if (StringOper.equals(Url.replace("*NotPracticalWebView", ""), Url)) {
			ADContainer.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					try { // WebView控件加载完毕
						super.onPageFinished(view, url);
						// 设置网页加载图片
						ADContainer.getSettings().setBlockNetworkImage(false);
					} catch (Exception e) {
						// If finishing fails, the local error page is loaded and the view hidden.
						view.loadUrl("file:///android_asset/Error.html");
						view.setVisibility(View.GONE);
					}
				}

				@Override
				// 如果无法加载出来，显示提示失败文件
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					view.loadUrl("file:///android_asset/Error.html");
					view.setVisibility(View.GONE);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					boolean Overriding = false;
					// tel: and sms: links go to the system apps. For .apk links, returning false
					// lets the WebView handle them and the download listener receive them. Every
					// other link opens in UrlShow instead of this WebView.
					if (url.startsWith("tel:") || url.startsWith("sms:")) { // 调出拨号程序和发送短信
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
						context.startActivity(intent);
						Overriding = true;
					} else if (url.endsWith(".apk")) { 
						Overriding = false;
					} else {
						ToClassList3b(context, url);
						Overriding = true;
					}
					return Overriding; // true Handled by the host application.
				}
			});
		}
		ADContainer.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}
		});
		ADContainer.setDownloadListener(new WebViewDownLoadListener(context));
		ADContainer.loadUrl(Url.replace("*NotPracticalWebView", ""));
	}

	/**
	 * Static form of MainActivity.ToClassList3b that takes the caller's context and any URL.
	 */
	public static void ToClassList3b(Context context,String Url) {
		ActivityOper.Skip(context,
				UrlShow.class, "Url",
				Url, "", "");
	}

}
