/*
 * Activity that shows the page named by the "Url" intent extra, with JavaScript enabled.
 */
package com.example.FenBeiYi317;

import android.Wei.WebViewDownLoadListener;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 显示传入的网址"Url"
public class UrlShow extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.url_show1);
		WebView webView1 = (WebView) findViewById(R.id.webView1);
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.setWebViewClient(new WebViewClient()); // 链接在本页内打开
		// Download links go to WebViewDownLoadListener, which passes them to another app instead
		// of loading them here.
		webView1.setDownloadListener(new WebViewDownLoadListener(this));
		webView1.loadUrl(getIntent().getStringExtra("Url"));
	}
}
