/*
 * Keeps app-wide state around Main.uiinstance: sound, background and card settings, consent to the
 * privacy and user agreement, and first-day dates, all in the SharedPreferences file named by
 * Main.StrPublishID. YinsiShow opens the agreement dialog only while the "ysxy" flag is unset.
 * alertYszc builds that dialog and starts initAssets, which downloads the text and posts the
 * outcome to yszcHandler. Agreeing stores the flag and schedules an ad call 5 s later.
 * CheckFirstDay records the first-launch date on its first call, and IsViewGG returns false for
 * the rest of that day.
 */
package com.lemon.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.freecall.king.Main;
import com.lemon.freecall.king.huawei.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LemonManage {
	/**
	 * Any value above 0 lets Play make sound; LoadVoice defaults it to 1 and SaveVoice stores it
	 * under "SoundOpened".
	 */
	public int bSoundOpened;// 是否需要播放声音
	public SoundPool soundPool;
	/**
	 * InitSound fills this with keys 1 to 6, each mapped to the sample id that SoundPool.load
	 * returned.
	 */
	private HashMap<Integer, Integer> soundPoolMap;

	public int iBgIndex;
	public int iViewCardIndex;
	final int iMobWinCount = 7;

	final boolean bFirstDayNoGG = true;// 第一天不给弹广告

	public Dialog dialog;
	public TextView txtHide, tv_content;
	public Button tv_cancle, tv_tongyi, tv_queding;
	public LinearLayout yszc_tongyi;
	public CheckBox yszccheckBox;
	/**
	 * Holds the agreement text once a download succeeds; it is written from the network callback
	 * thread.
	 */
	public String ysxystr = "";
	/**
	 * Mirrors the "ysxy" preference, which initAssets, alertYszc and YinsiShow re-read; true means
	 * consent was recorded.
	 */
	public boolean ysxyState = false;

	// 下载用户协议文本，结果通过 yszcHandler 通知界面
	public String initAssets(String fileName) {
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder().url("http://www.apps.example/update/UserProtocol.txt").build();
		// The callback runs off the UI thread and reports through arg1: 2 on failure or an error
		// status, 4 when "ysxy" is already true, 3 otherwise.
		okHttpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				Message msg = new Message();
				msg.arg1 = 2;
				Main.uiinstance.yszcHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					// string() reads the whole body and closes it, and the text is stored before
					// any message is sent.
					String str = response.body().string();
					ysxystr = str;
					String PREFS_NAME = Main.StrPublishID;
					SharedPreferences settings = Main.uiinstance.getSharedPreferences(
							PREFS_NAME, Context.MODE_PRIVATE);
					ysxyState = settings.getBoolean("ysxy", false);
					if (ysxyState) {
						Message msg = new Message();
						msg.arg1 = 4;
						Main.uiinstance.yszcHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.arg1 = 3;
						Main.uiinstance.yszcHandler.sendMessage(msg);
					}
				}
				// Any error status is reported like a failure; its unread body is closed.
				if (!response.isSuccessful()) {
					response.close();
					Message msg = new Message();
					msg.arg1 = 2;
					Main.uiinstance.yszcHandler.sendMessage(msg);
				}
			}
		});
		// Returns without waiting for the callback, so the value is whatever an earlier download
		// stored, if any.
		return ysxystr;
	}

	/*
	 * 告诉业务，是否显示广告
	 */
	public boolean IsViewGG() {
		// Negates CheckFirstDay, so ads stay off for the whole day of the first launch; the very
		// first call also stores that date.
		if (CheckFirstDay()) {
			return false;
		} else {
			return true;
		}
	}

	public void SaveVoice() {
		String PREFS_NAME = Main.StrPublishID;
		SharedPreferences settings = Main.uiinstance.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("SoundOpened", bSoundOpened);
		editor.putInt("iViewCardIndex", iViewCardIndex);
		editor.putInt("iBgIndex", iBgIndex);
		// commit writes synchronously, so the values are on disk when this method returns.
		editor.commit();
	}

	public void beginshowAd() {
		// Calls the ad method of Main.uiinstance through mUIHandler after 5000 ms, so it runs on
		// that handler's thread once the delay has passed.
		Main.uiinstance.mUIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Main.uiinstance.huaweiAd();
			}
		}, 5000);
	}

	public void alertYszc() {
		// The inflated views are stored in public fields, which are replaced each time this method
		// runs.
		View layout = LayoutInflater.from(Main.uiinstance).inflate(
				R.layout.dialog_xieyi_yinsi_style, null);
		TextView title = (TextView) layout.findViewById(R.id.tv_title);
		txtHide = (TextView) layout.findViewById(R.id.txtHide);
		tv_cancle = (Button) layout.findViewById(R.id.tv_cancle);
		tv_tongyi = (Button) layout.findViewById(R.id.tv_tongyi);
		tv_content = (TextView) layout.findViewById(R.id.tv_content);
		tv_queding = (Button) layout.findViewById(R.id.tv_queding);
		yszc_tongyi = (LinearLayout) layout.findViewById(R.id.yszc_tongyi);
		yszccheckBox = (CheckBox) layout.findViewById(R.id.yszccheckBox);
		String PREFS_NAME = Main.StrPublishID;
		SharedPreferences settings = Main.uiinstance.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		ysxyState = settings.getBoolean("ysxy", false);
		// This is the first-launch date written by SaveFirstDay; each part is 0 when none was
		// saved.
		int ysFirstYear = settings.getInt("FirstYear", 0);
		int ysFirstMonth = settings.getInt("FirstMonth", 0);
		int ysFirstDay = settings.getInt("FirstDay", 0);
		String str_ysFirstYear = String.valueOf(ysFirstYear);
		String str_ysFirstMonth = String.valueOf(ysFirstMonth);
		// Pads month and day to two digits to fit the yyyy-MM-dd pattern, so month 3 and day 9
		// become "03" and "09".
		if (str_ysFirstMonth.length() == 1) {
			str_ysFirstMonth = "0" + str_ysFirstMonth;
		}
		String str_ysFirstDay = String.valueOf(ysFirstDay);
		if (str_ysFirstDay.length() == 1) {
			str_ysFirstDay = "0" + str_ysFirstDay;
		}
		String ysrCont = str_ysFirstYear + "-" + str_ysFirstMonth + "-"
				+ str_ysFirstDay;
		boolean isys = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date1 = sdf.parse(ysrCont);
			Date date2 = sdf.parse("2020-03-19");
			// A first launch on or after the fixed cut-off sets isys, so the dialog is shown. An
			// earlier launch stores ysxy as true, but the local ysxyState keeps its old value. In
			// that case the dialog is not shown now, and YinsiShow skips it from then on.
			if (date1.getTime() >= date2.getTime()) {
				isys = true;
			} else if (date1.getTime() < date2.getTime()) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("ysxy", true);
				editor.commit();
				isys = false;
			}
		} catch (Exception e) {
			e.getMessage();
		}
		// Only starts the download. The text arrives later through yszcHandler, after this dialog
		// is built.
		initAssets("yszc.txt");
		dialog = new Dialog(Main.uiinstance, R.style.custom_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		dialog.setContentView(layout);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The year check keeps an unsaved first-launch date from showing the dialog through the
		// cut-off test.
		if (ysFirstYear != 0 && isys != false) {
			dialog.show();
		}
		if (ysxyState == true) {
			dialog.show();
		}
		title.setText("隐私政策和用户协议");

		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		DisplayMetrics dm = Main.uiinstance.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// On a 1080 by 1920 screen this gives 594 by 1344 pixels, and the int casts drop any
		// fraction.
		lp.width = (int) (width * 0.55); // 宽度为屏幕宽度的0.55
		lp.height = (int) (height * 0.7); // 高度为屏幕高度的0.7
		dialog.getWindow().setAttributes(lp);

		tv_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining finishes Main.uiinstance and then kills the whole process, leaving
				// ysxy unset so YinsiShow would open the dialog again.
				Main.uiinstance.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		tv_tongyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String PREFS_NAME = Main.StrPublishID;
				SharedPreferences settings = Main.uiinstance
						.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Consent is committed before the ad is scheduled and the dialog is closed, so
				// YinsiShow no longer opens it.
				editor.putBoolean("ysxy", true);
				editor.commit();
				beginshowAd();
				dialog.cancel();
			}
		});
		yszccheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Both branches cancel, so any change to the checkbox closes the dialog without
				// recording consent.
				if (isChecked == true) {
					dialog.cancel();
				} else {
					dialog.cancel();
				}
			}
		});
	}

	public void LoadVoice() {
		String PREFS_NAME = Main.StrPublishID;
		SharedPreferences settings = Main.uiinstance.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		// With nothing saved, sound is on (1) and both indices are 0. SaveVoice writes whatever
		// the fields hold, so running it before this overwrites stored values.
		bSoundOpened = settings.getInt("SoundOpened", 1);
		iBgIndex = settings.getInt("iBgIndex", 0);
		iViewCardIndex = settings.getInt("iViewCardIndex", 0);

	}

	public void YinsiShow() {
		String PREFS_NAME = Main.StrPublishID;
		SharedPreferences settings = Main.uiinstance.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		ysxyState = settings.getBoolean("ysxy", false);
		// alertYszc reads the flag again itself; this check only avoids building the dialog once
		// consent is stored.
		if (ysxyState == true) {
		} else {
			alertYszc();
		}
	}

	public void Savedate(String str) {
		String PREFS_NAME = Main.StrPublishID;
		SharedPreferences settings = Main.uiinstance.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Getdate reads this key back and returns an empty string if nothing was saved.
		editor.putString("softupdate", str);
		editor.commit();
	}

	public String Getdate() {
		String PREFS_NAME = Main.StrPublishID;
		SharedPreferences settings = Main.uiinstance.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		settings.edit();
		String str = settings.getString("softupdate", "");
		return str;
	}

	public void InitSound() {
		// At most 4 streams play at once, on the music stream. The quality argument 100 has no
		// effect in SoundPool.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		// load returns an id at once while decoding continues in the background, so a sound played
		// right after may be silent.
		soundPoolMap.put(1, soundPool.load(Main.uiinstance, R.raw.button, 1));
		soundPoolMap.put(2, soundPool.load(Main.uiinstance, R.raw.sel, 1));
		soundPoolMap.put(3, soundPool.load(Main.uiinstance, R.raw.push, 1));
		soundPoolMap.put(4, soundPool.load(Main.uiinstance, R.raw.wrong, 1));
		soundPoolMap.put(5, soundPool.load(Main.uiinstance, R.raw.gamewin, 1));
		soundPoolMap.put(6, soundPool.load(Main.uiinstance, R.raw.gameover, 1));
	}

	private void MultPermission() {

	}

	/**
	 * Stores the first signing signature in m_signature. On lookup failure the previous value stays.
	 */
	public void CheckAndChangeGG(int finishcount) {
		try {
			Main.uiinstance.m_signature = Main.uiinstance.getPackageManager().getPackageInfo(
					Main.uiinstance.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures[0];
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void Play(int soundid) {
		if (bSoundOpened > 0) {
			// soundid goes straight to SoundPool as a sample id, at full left and right volume,
			// priority 0, no loop and normal rate. InitSound must have run first, or soundPool is
			// null.
			soundPool.play(soundid, 1, 1, 0, 0, 1);
		}
	}

	public boolean isNetworkConnected(Context context) {
		// A null context or no active network gives false; otherwise the result is the active
		// network's availability.
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
			if (activeNetwork != null)
				return activeNetwork.isAvailable();
		}
		return false;
	}

	public boolean isHasCard(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; absent, locked or unknown states return false.
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public boolean CheckFirstDay() {
		Calendar c = null;
		String PREFS_NAME = Main.StrPublishID;
		SharedPreferences settings = Main.uiinstance.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		int FirstYear = settings.getInt("FirstYear", 0);
		// 之前未保存日期
		if (FirstYear == 0) {
			// The first call ever stores today and returns true.
			SaveFirstDay();
			return true;
		}

		int FirstMonth = settings.getInt("FirstMonth", 0);
		int FirstDay = settings.getInt("FirstDay", 0);

		c = Calendar.getInstance();
		int NowYear = c.get(Calendar.YEAR);
		// Calendar months start at 0, so +1 matches the stored values: March gives 2 + 1 = 3.
		int NowMonth = c.get(Calendar.MONTH) + 1;
		int NowDay = c.get(Calendar.DAY_OF_MONTH);
		Log.v("onCreate",
				"datecompare:" + FirstYear + "," + NowYear + "," + FirstMonth
						+ "," + NowMonth + "," + FirstDay + "," + NowDay);
		// 如果是在第一次日期之内的话
		if (FirstYear == NowYear && FirstMonth == NowMonth
				&& FirstDay == NowDay) {
			// All three fields must match, so the result is false from the next calendar day on.
			return true;
		} else {
			return false;
		}
	}

	public void SaveFirstDay() {
		// Overwrites any stored date with today; CheckFirstDay calls this only when no year was
		// saved.
		Log.v("Main", "SaveFirstDay");
		Calendar c = null;
		String PREFS_NAME = Main.StrPublishID;
		SharedPreferences settings = Main.uiinstance.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		c = Calendar.getInstance();
		int NowYear = c.get(Calendar.YEAR);
		int NowMonth = c.get(Calendar.MONTH) + 1;
		int NowDay = c.get(Calendar.DAY_OF_MONTH);
		editor.putInt("FirstYear", NowYear);
		editor.putInt("FirstMonth", NowMonth);
		editor.putInt("FirstDay", NowDay);
		editor.commit();
	}

	public boolean CheckIsFirstGGDay() {
		Calendar c = null;
		String PREFS_NAME = Main.StrPublishID;
		SharedPreferences settings = Main.uiinstance.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		// This is the same check as CheckFirstDay, but on the separate FirstGG keys, so the ad
		// date is tracked apart from the first-launch date.
		int FirstYear = settings.getInt("FirstGGYear", 0);
		// 之前未保存日期
		if (FirstYear == 0) {
			SaveFirstGGDay();
			return true;
		}

		int FirstMonth = settings.getInt("FirstGGMonth", 0);
		int FirstDay = settings.getInt("FirstGGDay", 0);

		c = Calendar.getInstance();
		int NowYear = c.get(Calendar.YEAR);
		int NowMonth = c.get(Calendar.MONTH) + 1;
		int NowDay = c.get(Calendar.DAY_OF_MONTH);
		Log.v("onCreate",
				"datecompare:" + FirstYear + "," + NowYear + "," + FirstMonth
						+ "," + NowMonth + "," + FirstDay + "," + NowDay);
		// 如果是在第一次日期之内的话
		if (FirstYear == NowYear && FirstMonth == NowMonth
				&& FirstDay == NowDay) {
			return true;
		} else {
			return false;
		}
	}

	public void SaveFirstGGDay() {
		Log.v("Main", "SaveFirstGGDay");
		Calendar c = null;
		String PREFS_NAME = Main.StrPublishID;
		SharedPreferences settings = Main.uiinstance.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		c = Calendar.getInstance();
		int NowYear = c.get(Calendar.YEAR);
		int NowMonth = c.get(Calendar.MONTH) + 1;
		int NowDay = c.get(Calendar.DAY_OF_MONTH);
		// These FirstGG keys are the ones CheckIsFirstGGDay reads, and the month is again 1-based.
		editor.putInt("FirstGGYear", NowYear);
		editor.putInt("FirstGGMonth", NowMonth);
		editor.putInt("FirstGGDay", NowDay);
		editor.commit();
	}
}
