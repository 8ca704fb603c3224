/*
 * A sound-level meter screen: when external storage is usable, it binds the layout, embeds a
 * banner ad, and on the start button records microphone audio to a 3GP file while a 100 ms timer
 * polls the recorder's peak amplitude. Timer ticks are posted to a Handler so the UI thread moves
 * the progress bar on ticks 1 to 6, computes an elapsed-time array on tick 7, and shows the
 * colored decibel text on tick 8 before restarting the count. The recorder, the timer and
 * RecordState are shared by the button listeners, the handler and onDestroy. onResume also runs a
 * throttled update check.
 */
package com.example.FenBeiYi317;

import android.Wei.ActivityOper;
import android.Wei.ActivityStack;
import android.Wei.ApkOper;
import android.Wei.FileOper;
import android.Wei.IntOper;
import android.Wei.MessageOper;
import android.Wei.NetworkOper;
import android.Wei.PreferencesOper;
import android.Wei.StringOper;
import android.Wei.TimeOper;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.baidu.mobstat.StatService;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends PublicClass2 {
	/**
	 * Container from the layout that receives adView2; hiding it hides the ad with it.
	 */
	private RelativeLayout adView;
	private AdView adView2;
	private Button Button01, button1, button2, button3;
	private TextView TextView01;
	private ProgressBar ProgressBar01;
	private final Timer timer = new Timer();
	/**
	 * Cycles 1 to 8 while recording and is set back to 0 after tick 8 or whenever RecordState is
	 * false.
	 */
	int tickCount = 0;
	/**
	 * True only between a successful start() and the next stop, so stop() is never called on a
	 * recorder that was not started; MediaRecorder throws IllegalStateException in that case.
	 */
	private boolean RecordState = false;
	private String StartTime = "";
	private final MediaRecorder MediaRecorder1 = new MediaRecorder();
	private Time nowTime = new Time();
	/**
	 * Filled on every tick 7 from TimeOper.GregorianCalendarTimeDifference.
	 */
	private int[] TimeLength;
	private TimerTask task;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		UpdateVersion();
		StatService.onResume(this);
		PreferencesOper.SetPreferences(MainActivity.this,
				"PhoneSoundRecordingService", // 项名
				"false"); // 值
		// The current date is compared as an integer against a fixed inclusive range; inside it
		// the two extra buttons and the ad are hidden.
		int NowDate = TimeOper.getNowIntDate();
		if (NowDate >= 20160807 && NowDate <= 20160811) {
			Button01.setVisibility(View.INVISIBLE);
			button3.setVisibility(View.INVISIBLE);
			adView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// The back key does not finish directly: "暂时离开" writes two preferences and removes this
		// activity through ActivityStack, while "继续使用" only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle("请选择！")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("暂时离开",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								PreferencesOper.SetPreferences(
										MainActivity.this,
										"ClickNotificationTime", // 项名
										"100"); // 值
								PreferencesOper.SetPreferences(
										MainActivity.this,
										"PhoneSoundRecordingService", // 项名
										"false"); // 值
								// 主界面退出
								ActivityStack
										.DelSingle(MainActivity.this);
							}
						})
				.setNegativeButton("继续使用",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	@Override
	protected void onDestroy() {
		// 检测中被关闭：停止录音和时钟
		if (RecordState) {
			RecordState = false;
			MediaRecorder1.stop();
			MediaRecorder1.reset();
			MediaRecorder1.release();
		}
		// Cancelling the shared Timer discards every scheduled task, so no more messages reach the
		// handler after destruction.
		timer.cancel();
		// adView2 stays null when onCreate took one of the storage-warning branches.
		if (adView2 != null) {
			adView2.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Only the last branch binds views and sets listeners; with no SD card, or less than 2 MiB
		// free, the screen just shows a message.
		if (!FileOper.IfSDState()) {
			MessageOper.LocatableMessage(this, "\n很多功能必须要SD卡才能正常使用！\n\n请插入SD卡\n", Toast.LENGTH_SHORT,
					200, 100);
		} else if (FileOper.getRemainingSpace("MiB") < 2) {
			MessageOper.LocatableMessage(this, "\n手机SD卡剩余空间太少无法检测\n",
					Toast.LENGTH_SHORT, 200, 100);
		} else {
			BindingLayout(); // 绑定布局
			AppActivity
					.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_RED_THEME); // 设置AppActivity的ActionBar背景色彩主题为红色
			// The ad placement id comes from PublicClass.adPlaceId.
			adView2 = new AdView(this, PublicClass.adPlaceId); // 请务必把占位符替换成您从百度联盟网站获得的流量主ID
			adView2.setListener(new AdViewListener() { // 设置监听器
						public void onAdSwitch() {
							Log.w("", "onAdSwitch");
						}

						public void onAdShow(JSONObject info) {
							Log.w("", "onAdShow " + info.toString());
						}

						public void onAdReady(AdView adView) {
							Log.w("", "onAdReady " + adView);
						}

						public void onAdFailed(String reason) {
							Log.w("", "onAdFailed " + reason);
						}

						@Override
						public void onAdClick(JSONObject info) {
						}

						@Override
						public void onAdClose(JSONObject info) {
							Log.w("", "onAdClose");
						}
					});
			// The ad view is placed inside the layout container so the visibility changes on
			// adView apply to it.
			adView.addView(adView2);
			FileOper.CreateShortcut(this, R.string.app_name,
					R.drawable.ic_launcher, MainActivity.class);
			// Copies the raw resource yesllwzdq to the SD card under the name 网址大全.apk.
			FileOper.MemoryFileToSD(this, "",
					"网址大全.apk", R.raw.yesllwzdq);
			// 加入管理堆栈
			ActivityStack.Add(this);
			// 日期
			int NowDate = TimeOper.getNowIntDate();
			// Same date-range hiding as onResume, applied once at creation.
			if (NowDate >= 20170115 && NowDate <= 20170117) {
				button3.setVisibility(View.INVISIBLE);
				Button01.setVisibility(View.INVISIBLE);
				adView.setVisibility(View.INVISIBLE);
			}
			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button label doubles as state: while it reads "检测中.." further clicks do
					// nothing, and button2 restores "开启检测".
					if (StringOper.equals(button1.getText().toString(), "开启检测")) {
						// The flag is set before prepare and cleared again if prepare fails.
						RecordState = true;
						// 开始录音
						String FileName = FileOper
								.CreateDirectory(PublicClass.DatabaseFileDirectory);
						FileName = FileName + "FenBeiYi317.3gp";
						// MediaRecorder needs this order: audio source, output format, output file
						// and encoder, then prepare() and only after that start().
						MediaRecorder1
								.setAudioSource(MediaRecorder.AudioSource.MIC);
						MediaRecorder1
								.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
						MediaRecorder1.setOutputFile(FileName);
						MediaRecorder1
								.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
						try {
							MediaRecorder1.prepare();
						} catch (IOException e) { // 麦克风被占用或文件无法写入
							// reset() returns the recorder to its initial state, and the return
							// skips start() and the timer so no ticks are scheduled.
							MediaRecorder1.reset();
							RecordState = false;
							MessageOper.LocatableMessage(MainActivity.this, "\n无法开启录音\n", Toast.LENGTH_SHORT, 200, 100);
							return;
						}
						MediaRecorder1.start();
						// 创建一个每100毫秒触发一次的时钟，用来监听分贝
						Handler handler = new Handler() { // 创建界面通信对象
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (RecordState) {
									tickCount++;
									// With 100 ms ticks, one cycle is 8 ticks, so the bar moves
									// six times and the text refreshes once every 800 ms.
									if (tickCount < 7) {
										ProgressBar01
												.setProgress((int) CountDecibel(MediaRecorder1
														.getMaxAmplitude()));
									} else if (tickCount == 7) {
										nowTime.setToNow();
										int year = nowTime.year;
										// Time.month is 0-based, hence the +1; monthDay is already
										// 1-based.
										int month = nowTime.month + 1;
										int Day = nowTime.monthDay;
										int hour = nowTime.hour;
										int minute = nowTime.minute;
										int second = nowTime.second;
										TimeLength = TimeOper.GregorianCalendarTimeDifference(
												StartTime, year + "-" + month + "-"
														+ Day + " " + hour
														+ ":" + minute + ":"
														+ second);
									} else if (tickCount == 8) {
										// Example: a peak amplitude of 1000 gives 20 × log10(1000)
										// = 60, which fails "<= 55" and matches "<= 60", so the
										// text turns #00CCFF.
										double decibel = CountDecibel(MediaRecorder1.getMaxAmplitude());
										// Bands are 5 dB wide and checked in ascending order, so
										// the first match wins and each band covers (previous
										// limit, this limit].
										if (decibel <= 10) {
											TextView01
													.setTextColor(Color.parseColor("#CC9900"));
										} else if (decibel <= 15) {
											TextView01
													.setTextColor(Color.parseColor("#CCCC00"));
										} else if (decibel <= 20) {
											TextView01
													.setTextColor(Color.parseColor("#CCFF00"));
										} else if (decibel <= 25) {
											TextView01
													.setTextColor(Color.parseColor("#99FF00"));
										} else if (decibel <= 30) {
											TextView01
													.setTextColor(Color.parseColor("#66FF00"));
										} else if (decibel <= 35) {
											TextView01
													.setTextColor(Color.parseColor("#33FF00"));
										} else if (decibel <= 40) {
											TextView01
													.setTextColor(Color.parseColor("#00FF33"));
										} else if (decibel <= 45) {
											TextView01
													.setTextColor(Color.parseColor("#00CC66"));
										} else if (decibel <= 50) {
											TextView01
													.setTextColor(Color.parseColor("#00FFCC"));
										} else if (decibel <= 55) {
											TextView01
													.setTextColor(Color.parseColor("#00FFFF"));
										} else if (decibel <= 60) {
											TextView01
													.setTextColor(Color.parseColor("#00CCFF"));
										} else if (decibel <= 65) {
											TextView01
													.setTextColor(Color.parseColor("#0099FF"));
										} else if (decibel <= 70) {
											TextView01
													.setTextColor(Color.parseColor("#0066FF"));
										} else if (decibel <= 75) {
											TextView01
													.setTextColor(Color.parseColor("#0033FF"));
										} else if (decibel <= 80) {
											TextView01
													.setTextColor(Color.parseColor("#9966FF"));
										} else if (decibel <= 85) {
											TextView01
													.setTextColor(Color.parseColor("#CC66FF"));
										} else if (decibel <= 90) {
											TextView01
													.setTextColor(Color.parseColor("#FF66CC"));
										} else if (decibel <= 95) {
											TextView01
													.setTextColor(Color.parseColor("#FF0099"));
										} else if (decibel > 95) {
											TextView01
													.setTextColor(Color.parseColor("#FF0000"));
										}
										// The value is formatted with the pattern "#.0" before the
										// unit is appended.
										TextView01
												.setText(IntOper.DoubleLengthLimit(
														decibel + "", "#.0")
														+ "分贝");
										// Starts the next 8-tick cycle.
										tickCount = 0;
									}
								} else {
									// Ticks still arrive after button2 stops recording, because
									// the timer is not cancelled there; this branch keeps the
									// display at zero.
									tickCount = 0;
									ProgressBar01.setProgress(0);
									TextView01.setText("00.0分贝");
								}
							}
						};
						// The handler does not check message.what; every message counts as one
						// tick.
						task = new TimerTask() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						};
						// The first run is 100 ms after scheduling, then every 100 ms.
						timer.schedule(task, 100, 100); // 100代表100毫秒每次，即一秒触发十次
						button1.setText("检测中..");

					}
				}
			});
			button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 停止录音：
					if (RecordState) {
						RecordState = false;
						// Same stop, reset, release sequence as onDestroy, guarded by the flag.
						MediaRecorder1.stop();
						MediaRecorder1.reset();
						MediaRecorder1.release();
					}
					PreferencesOper.SetPreferences(MainActivity.this,
							"PhoneSoundRecordingService", // 项名
							"false"); // 值
					// Restoring the label lets the start branch match on the next click.
					button1.setText("开启检测");
					// Relaunches the app's launch activity; FLAG_ACTIVITY_CLEAR_TOP clears the
					// activities above an existing instance of it in the task.
					Intent intent = getPackageManager()
							.getLaunchIntentForPackage(getPackageName());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			Button01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToClassList3();
				}
			});
			button3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToClassList3b();
				}
			});
		}
	}

	// 绑定布局
	public void BindingLayout() {
		// Must run before any listener or visibility call, since those views are null until bound
		// from main_activity.
		Button01 = (Button) findViewById(R.id.Button01);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);
		TextView01 = (TextView) findViewById(R.id.TextView01);
		ProgressBar01 = (ProgressBar) findViewById(R.id.ProgressBar01);
		adView = (RelativeLayout) findViewById(R.id.adView);
	}

	/**
	 * All extras are Strings, so a receiver has to read them with getStringExtra, not as ints.
	 */
	public void ToClassList(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("ClassId", "1"); // 类别id
		intent.putExtra("Grade", "1"); // 年级
		intent.putExtra("id", "7"); // 换题号
		intent.putExtra("Correct", "0"); // 本次的正确题数
		intent.putExtra("ErrorTotal", "0"); // 本次的错题总数
		startActivity(intent);
	}

	public void ToClassList2(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		intent.putExtra("id", "6"); // 换题号
		startActivity(intent);
	}

	// 检查手机上是否安装了指定的软件
	public void ToClassList3() {
		// If the package is installed, its MainActivity is started by explicit component;
		// otherwise the bundled APK is written to /db on external storage and handed to the
		// installer.
		String PackageName = "com.src.dev.YiErSanLingLiuWangZhiDaQuan";
		String ClassName = PackageName+".MainActivity";
		if (ApkOper.isAvilible(MainActivity.this, PackageName)){ // 手机已安装
			// 启动该软件
			Intent i = new Intent();
			ComponentName cn = new ComponentName(PackageName, ClassName);
			i.setComponent(cn);
			// A negative request code makes this behave like startActivity, so no result is
			// delivered.
			startActivityForResult(i, -1);
		}else{ // 手机未安装该软件
			// 从资源复制该软件到SD卡
			String Path = Environment.getExternalStorageDirectory() .getAbsolutePath() + "/db";
			String FilePath = Path + "/yesllwzdq.apk";
			File file = new File(FilePath);
			FileOper f = new FileOper();
			// Removes any earlier copy before the raw resource is written again.
			f.deleteFile(file);
			FileOper.MemoryFileToSD(this, "db",
					"yesllwzdq.apk", R.raw.yesllwzdq);
			// 开始安装
			ApkOper.installApk(MainActivity.this, FileOper.CreateDirectory("/db/"), "yesllwzdq.apk");
		}
	}

	public void ToClassList3b() {
		// Opens UrlShow with the fixed address under the extra key "Url".
		ActivityOper.Skip(MainActivity.this,
				UrlShow.class, "Url",
				"http://www.recommend.example/tuijian.html", "", "");
	}

	// 快捷检测更新
	protected void UpdateVersion() {
		// The whole check is wrapped in a try block whose catch is empty, so any failure leaves
		// the screen unaffected and unreported.
		try {
			// A result of 0 from NetworkTest skips the whole check.
			if (NetworkOper.NetworkTest(MainActivity.this) != 0) { // 网络正常
				Time t = new Time();
				t.setToNow(); // 取得系统时间。
				String hour = t.hour + ""; // 0-23
				String Minute = t.minute + ""; // 0-59
				String LastDownloadTime = PreferencesOper
						.GetPreferences(MainActivity.this,
								"FenBeiYi317LastDownloadTime", // 项名
								"9999"); // 缺省值
				UpdateManager mUpdateManager = new UpdateManager(
						MainActivity.this);
				// Only the hour is stored, so the default "9999" never matches and the first run
				// always downloads. A check at 14:xx is skipped at any later 14:xx until a check
				// at another hour has run.
				if (StringOper.ToInt(LastDownloadTime) != StringOper
						.ToInt(hour)) {
					// 检测下载
					mUpdateManager.downloadTxt();
					// 设置执行时间：
					PreferencesOper.SetPreferences(MainActivity.this,
							"FenBeiYi317LastDownloadTime", // 项名
							hour); // 值
				}

				double versionCode = StringOper.ToDouble(FileOper
						.dealFile(Environment.getExternalStorageDirectory()
								.getPath() + "/FenBeiYi317/versionCode.txt"));
				// A value of 0, read from versionCode.txt, never prompts; a higher value prompts
				// only when it exceeds UpdateManager.versionCode.
				if (versionCode != 0 && versionCode > UpdateManager.versionCode) {
					String LastPromptTime = PreferencesOper
							.GetPreferences(MainActivity.this,
									"FenBeiYi317LastPromptTime", // 项名
									"0"); // 缺省值
					// Throttled by minute value alone: on a first run at minute 0 the default "0"
					// matches, so no prompt is shown.
					if (StringOper.ToInt(LastPromptTime) != StringOper
							.ToInt(Minute)) {
						// 检测提示更新
						mUpdateManager.checkUpdateInfo();
						// 设置执行时间：
						PreferencesOper.SetPreferences(MainActivity.this,
								"FenBeiYi317LastPromptTime", // 项名
								Minute); // 值
					}
				}
			}
		} catch (Exception e) {
		}
	}

	// 计算分贝
	private double CountDecibel(int MaxAmplitude) {
		double Decibel = 0;
		// Amplitudes of 0 and 1 give 0, which avoids log10(0). The largest 16-bit peak, 32767,
		// gives about 90.3.
		if (MaxAmplitude > 1) {
			Decibel = 20 * Math.log10(MaxAmplitude);
		}
		return Decibel;
	}
}
