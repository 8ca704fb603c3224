/*
 * Handles self-update. The constructor records the installed versionCode and the save folder on
 * the card; downloadTxt fetches the server's version file into that folder on a background thread;
 * checkUpdateInfo asks the user, and then showDownloadDialog downloads the APK on a worker thread.
 * The worker reports through mHandler, which moves the progress bar and, once the file is
 * complete, closes the dialog and starts the installer. The cancel button and the worker share
 * interceptFlag, and the worker and handler share progress.
 */
package com.example.FenBeiYi317;

import android.Wei.ApkOper;
import android.Wei.FileOper;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

// 检测更新：从更新服务器下载版本号和新版本安装包
public class UpdateManager {
	private static final String ServerUrl = "http://www.recommend.example/FenBeiYi317/";
	private static final String ApkName = "FenBeiYi317.apk";
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	/**
	 * Static, so it can be read without an UpdateManager instance; if the lookup fails it keeps
	 * its previous value.
	 */
	public static int versionCode; // 已安装的版本号
	private final Context mContext;
	private final String SavePath; // SD卡上的保存目录
	private ProgressBar mProgress;
	private Dialog downloadDialog;
	private int progress;
	/**
	 * volatile so the worker thread sees a cancel set from the dialog's button.
	 */
	private volatile boolean interceptFlag = false; // 取消下载

	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the UpdateManager;
	 * that thread needs a Looper, and both messages are handled there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DOWN_UPDATE) {
				// Shows the latest percent written by the worker, so several DOWN_UPDATE messages
				// can show the same value.
				mProgress.setProgress(progress);
			} else if (msg.what == DOWN_OVER) {
				downloadDialog.dismiss();
				// Installs from the same SavePath + ApkName the worker wrote to.
				ApkOper.installApk(mContext, SavePath, ApkName);
			}
		}
	};

	public UpdateManager(Context context) {
		mContext = context;
		// The folder is made here, and the returned path ends in "/", so file names can be
		// appended directly.
		SavePath = FileOper.CreateDirectory(PublicClass.DatabaseFileDirectory);
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	// 后台下载服务器上的版本号，下载失败则保留原文件
	public void downloadTxt() {
		new Thread() {
			@Override
			public void run() {
				try (InputStream in = new URL(ServerUrl + "versionCode.txt").openStream()) {
					// The \A delimiter reads the whole reply as one token; an empty reply throws
					// from next(), and the catch below swallows it like a network error.
					String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
					// The file is opened only after the full text has arrived, so a failed fetch
					// never truncates the existing copy.
					try (OutputStream out = new FileOutputStream(SavePath + "versionCode.txt")) {
						out.write(text.getBytes("UTF-8"));
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

	// 提示更新
	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新")
				.setMessage("有新版本了，是否下载更新？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	// 显示下载进度并下载新版本
	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("软件版本更新")
				.setView(v)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						interceptFlag = true;
					}
				}).show();
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrl + ApkName)
							.openConnection();
					// The Content-Length header is the denominator for the percent.
					int length = conn.getContentLength();
					try (InputStream in = conn.getInputStream();
							OutputStream out = new FileOutputStream(SavePath + ApkName)) {
						byte[] buf = new byte[1024];
						int count = 0, numread;
						// The flag is checked before each read, so a cancel stops the copy before
						// the next 1024-byte chunk.
						while (!interceptFlag && (numread = in.read(buf)) > 0) {
							out.write(buf, 0, numread);
							count += numread;
							// 100L forces long arithmetic so count * 100 cannot overflow int; e.g.
							// 3072 of 10240 bytes gives 30.
							progress = (int) (count * 100L / length);
							mHandler.sendEmptyMessage(DOWN_UPDATE);
						}
					}
					// A cancelled download leaves the partial file on the card and does not start
					// the installer.
					if (!interceptFlag) {
						mHandler.sendEmptyMessage(DOWN_OVER);
					}
				} catch (IOException e) {
				}
			}
		}.start();
	}
}
