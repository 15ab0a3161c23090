/*
 * Runs a card game whose deal, moves, undo and win checks happen in native methods, while the Java
 * side handles screens, menus, dialogs and statistics. Starting a deal goes through DoBegin, which
 * calls native Begin, and clearing goes through DoClear, which calls ClearCards. Every exit,
 * new-deal or pick-deal path first asks IsCurOver; abandoning an unfinished game through those
 * paths records a loss with AddFail. Win and loss counters are saved to SharedPreferences named by
 * StrPublishID. The static uiinstance, set in onCreate, is the shared handle that callbacks and
 * PanelView use, and it is also wired to HMS account sign-in, the floating buoy, app update
 * checks, ads and a self-update download check.
 */
package com.lemon.freecall.king;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dao.DownloadDao;
import com.example.multi.UpdateAPK;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.lemon.freecall.king.huawei.R;
import com.lemon.publish.LemonManage;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Main extends Activity {
	public static final String TAG = "HuaweiIdActivity";
	/**
	 * Assigned in onCreate before any handler, listener or PanelView code reads it, so anything
	 * that runs before onCreate must not touch it.
	 */
	public static Main uiinstance;

	static {
		// Runs once when the class loads, before any instance exists; every native method below
		// depends on this library, and calling one without it loaded throws UnsatisfiedLinkError.
		System.loadLibrary("dongyanmengfreecall");
	}

	/**
	 * Set true by DoBegin and false by DoClear, AddSucceed and AddFail; IsCurOver treats false as
	 * "no game in progress".
	 */
	public boolean m_isBegin;// 发牌启动和内存标识
	public PanelView m_panelView;
	Menu mMain;
	Button m_btnNew;
	EditText m_etSel;
	int m_W, m_H;
	/**
	 * The menu IDs are consecutive offsets from Menu.FIRST, so each is distinct and
	 * onOptionsItemSelected can switch on them.
	 */
	public static final int OPTIONS_ID = Menu.FIRST;
	public static final int EXIT_ID = Menu.FIRST + 1;
	public static final int ABOUT_ID = Menu.FIRST + 2;
	public static final int NEW_ID = Menu.FIRST + 3;
	public static final int SEL_ID = Menu.FIRST + 4;
	public static final int RESULT_ID = Menu.FIRST + 5;
	public static final int BACK_ID = Menu.FIRST + 6;
	public static final int REPLAY_ID = Menu.FIRST + 7;
	public static final int Yinsi_ID = Menu.FIRST + 8;

	float density;
	/**
	 * Serves both as the SharedPreferences file name for statistics and the "ysxy" flag, and as
	 * the publish ID handed to UpdateAPK.
	 */
	public static String StrPublishID = "com.lemon.freecall.king";
	public Signature m_signature;
	/**
	 * Session-only counters: onCreate and the exit paths reset them, and SaveDatas does not store
	 * them.
	 */
	int nowSucceed;// 当前成功局数
	int nowFail;// 当前失败局数
	int AllSucceed;// 全部成功局数
	int AllFail;// 全部失败局数
	int AllContinueSucceed;// 最大连续成功局数
	int AllContinueFail;// 最大连续失败局数
	int curContinueSucceed;// 当前连续成功局数
	int curContinueFail;// 当前连续失败局数
	int UserBackCount;// 退步次数

	/**
	 * Deal number of the last DoBegin, reused by the replay menu item; the value 0, set in
	 * onCreate, is treated as "nothing to replay".
	 */
	int m_bakIndex;// 当前可恢复的index
	int m_ggsecond;// 广告显示毫秒
	final int GXDAY = 7;
	final int GG_SECOND = 8;
	private static final int REQ_OPTIONS_SETTINGS = 0;
	int m_curNumber = 0;
	public LemonManage Lemon;
	public Handler yszcHandler;
    ImageView MenuButton;
	boolean bisViewkg;
	/**
	 * The handler is built here rather than in onCreate so that yszcHandler exists as soon as the
	 * activity object does; it binds to the creating thread's looper.
	 */
	public Main() {
		super();
		yszcHandler = new Handler(new YszcHandler());
	}

	/**
	 * Hides the number entry, puts the deal number in the title (e.g. 123456 gives
	 * "name[123456]"), remembers it for replay, and then seeds the native deal with the same
	 * number so a replay gives the identical layout.
	 */
	public void DoBegin(int iID)// 开始新牌局
	{
		m_btnNew.setVisibility(View.GONE);
		m_etSel.setVisibility(View.GONE);
		setTitle(this.getString(R.string.app_name) + "[" + iID + "]");
		m_bakIndex = iID;
		m_isBegin = true;
		Begin(iID);// 从C函数中启动

		SetViewNum(iID);
	}

	public void SetViewNum(int iID) {
		m_curNumber = iID;
	}

	/**
	 * Shows the entry controls again only when Lemon.IsViewGG() allows it.
	 * (int)(Math.random()*1000000) yields 0..999999, which becomes the suggested next deal number
	 * in the text box.
	 */
	public void DoClear()// 清除所有牌逻辑状态
	{
		if (Lemon.IsViewGG()) {
			m_btnNew.setVisibility(View.VISIBLE);
			m_etSel.setVisibility(View.VISIBLE);
		}
		m_isBegin = false;
		ClearCards();
		setTitle(this.getString(R.string.app_name));
		int mID = (int) (Math.random() * 1000000);
		m_etSel.setText(Integer.toString(mID));
		SetViewNum(mID);
	}

	/**
	 * While Lemon.iBgIndex is still -1 (set in onCreate), every key, including BACK, gets default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 继承自Activity按钮响应函数

		if (uiinstance.Lemon.iBgIndex != -1) {
			if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
				Play(1);
				// When the game is over, BACK does not finish the activity: it resets the session
				// counters and sends a HOME intent, so the activity only moves to the background.
				if (IsCurOver()) {
					DoClear();
					m_panelView.invalidate();
					nowSucceed = 0;
					nowFail = 0;
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(intent);
				} else
					new AlertDialog.Builder(this)
							.setTitle(R.string.use_tiptitle)
							.setMessage(R.string.use_nooverexit)
							.setPositiveButton(R.string.menu_exit,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											Play(1);
											DoClear();
											m_panelView.invalidate();
											AddFail();
											nowSucceed = 0;
											nowFail = 0;
											finish();
										}
									})
							.setNegativeButton(R.string.app_cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// User clicked Cancel.
											Play(1);
										}
									}).show();

				// Returning true consumes BACK, so the default finish never happens in this
				// branch.
				return true; // 它会中断BACK按钮的执行，BACK操作并不进行
			}
			return super.onKeyDown(keyCode, event); // 其它的操作会继续执行
		} else
			return super.onKeyDown(keyCode, event); // 其它的操作会继续执行
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {// 功能菜单响应函数
		// The order argument sets the display order; slot 6 is left unused, so Exit shows after
		// Select.
		super.onCreateOptionsMenu(menu);

		// Keeps the menu reference; the ID constants are the keys onOptionsItemSelected switches
		// on.
		mMain = menu;
		menu.add(0, NEW_ID, 0, R.string.menu_begin);

		menu.add(0, RESULT_ID, 1, R.string.menu_count);

		menu.add(0, BACK_ID, 2, R.string.menu_back);
		menu.add(0, REPLAY_ID, 3, R.string.menu_replay);

		menu.add(0, OPTIONS_ID, 4, R.string.menu_options);
		menu.add(0, SEL_ID, 5, R.string.menu_sel);

		menu.add(0, EXIT_ID, 7, R.string.menu_exit);
		menu.add(0, Yinsi_ID, 8, R.string.menu_yinsi);
		return true;
	}

	/**
	 * Only all-time totals, streaks and the undo count are saved; commit() writes synchronously,
	 * so the data is on disk when the method returns.
	 */
	private void SaveDatas() {
		SharedPreferences sp = this.getSharedPreferences(StrPublishID, MODE_PRIVATE);

		SharedPreferences.Editor spef = sp.edit();
		spef.putInt("AllSucceed", AllSucceed);
		spef.putInt("AllFail", AllFail);
		spef.putInt("AllContinueSucceed", AllContinueSucceed);
		spef.putInt("AllContinueFail", AllContinueFail);
		spef.putInt("curContinueSucceed", curContinueSucceed);
		spef.putInt("curContinueFail", curContinueFail);
		spef.putInt("UserBackCount", UserBackCount);
		spef.commit();
	}

	/**
	 * Every key defaults to 0, so a first run starts all statistics at zero.
	 */
	private void LoadDatas() {
		SharedPreferences sp = this.getSharedPreferences(StrPublishID, MODE_PRIVATE);
		AllSucceed = sp.getInt("AllSucceed", 0);
		AllFail = sp.getInt("AllFail", 0);
		AllContinueFail = sp.getInt("AllContinueFail", 0);
		AllContinueSucceed = sp.getInt("AllContinueSucceed", 0);
		curContinueSucceed = sp.getInt("curContinueSucceed", 0);
		curContinueFail = sp.getInt("curContinueFail", 0);
		UserBackCount = sp.getInt("UserBackCount", 0);
	}

	/**
	 * DoClear runs first, so the board is cleared and a new random number is already suggested.
	 * Streak example: with a current streak of 3 and a record of 3, a win makes both 4 and zeroes
	 * the failure streak.
	 */
	public void AddSucceed() {
		m_isBegin = false;

		DoClear();
		nowSucceed++;
		AllSucceed++;// 全部成功局数
		curContinueSucceed++;// 当前连续成功局数
		if (curContinueSucceed > AllContinueSucceed) {
			AllContinueSucceed = curContinueSucceed;
		}
		curContinueFail = 0;// 当前连续失败局数
		SaveDatas();

		SetViewNum(m_curNumber);
	}

	/**
	 * Unlike AddSucceed, this leaves the board alone; callers that abandon a game call DoClear
	 * themselves before it.
	 */
	public void AddFail() {
		m_isBegin = false;
		nowFail++;
		AllFail++;// 全部失败局数
		curContinueFail++;// 当前连续失败局数
		if (curContinueFail > AllContinueFail) {
			AllContinueFail = curContinueFail;
		}
		curContinueSucceed = 0;// 当前连续成功局数
		SaveDatas();
		SetViewNum(m_curNumber);
	}

	/**
	 * The game counts as over when none was started, or when the native side reports a win or that
	 * no move is left.
	 */
	public boolean IsCurOver() {
		if (!m_isBegin)
			return true;
		if (IsSucceed() || IsNoWay()) {
			return true;
		}
		return false;
	}

	/**
	 * bSoundOpened is 1 or 0, as set from the voice preference in onActivityResult.
	 */
	public void Play(int iIndex) {
		if (Lemon.bSoundOpened > 0)
			Lemon.Play(iIndex);
	}

	/**
	 * A filter built with 8 allows at most 7 characters, so the largest entry, 9999999, is far
	 * below Integer.MAX_VALUE and parseInt cannot overflow.
	 */
	public void DoSelectID() {
		LayoutInflater factory = getLayoutInflater();
		final View      layout= factory.inflate(R.layout.seldlg,
				(ViewGroup) findViewById(R.id.seldialog));
		EditText edNum =  (EditText) layout
				.findViewById(R.id.etname);
		edNum.setFilters(new InputFilter[]{new MaxTextLengthFilter(8)});
		
		int iNewIndex = (int) (Math.random() * 1000000);
		edNum.setText(Integer.toString(iNewIndex));
		
		new AlertDialog.Builder(this)
		.setTitle(R.string.use_playnum)
				.setView(layout)
				.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Play(1);
								// Looks up the field again through the captured final layout,
								// because the outer edNum is not visible inside the listener.
								EditText edNum =  (EditText) layout
										.findViewById(R.id.etname);
								edNum.setFilters(new InputFilter[]{new MaxTextLengthFilter(8)});
								int iNewIndex=0;
								// An empty field falls back to a random deal 0..999999 instead of
								// making parseInt throw.
								if(edNum.getText().length()<=0)
								{
									iNewIndex = (int) (Math.random() * 1000000);
								}
								else
									iNewIndex=Integer.parseInt(edNum.getText().toString());
								// User clicked OK so do some stuff
								DoBegin(iNewIndex);
								m_panelView.invalidate();
							}
						})
				.setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// User clicked Cancel.
								Play(1);
							}
						}).show();
	}

	/**
	 * Each branch shows its dialog or starts its action and then breaks; the method always returns
	 * the superclass result.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int iNewIndex = 0;
		switch (item.getItemId()) {
		case Yinsi_ID:
			Lemon.alertYszc();
			break;
		case OPTIONS_ID:
			// The settings result comes back to onActivityResult under REQ_OPTIONS_SETTINGS, where
			// sound, card style and background are reapplied.
			startActivityForResult(new Intent(this, Settings.class),
					REQ_OPTIONS_SETTINGS);
			break;
		case EXIT_ID: {
			Play(1);
			// If the game is over, exit is immediate and the session counters are reset; otherwise
			// confirming counts the abandoned game as a loss before finishing.
			if (IsCurOver()) {
				DoClear();
				m_panelView.invalidate();
				nowSucceed = 0;
				nowFail = 0;
				finish();
			} else
				new AlertDialog.Builder(this)
						.setTitle(R.string.use_tiptitle)
						.setMessage(R.string.use_nooverexit)
						.setPositiveButton(R.string.menu_exit,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										Play(1);
										DoClear();
										m_panelView.invalidate();
										AddFail();
										nowSucceed = 0;
										nowFail = 0;
										finish();
									}
								})
						.setNegativeButton(R.string.app_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// User clicked Cancel.
										Play(1);
									}
								}).show();
		}
			break;

		case ABOUT_ID:
			Play(1);
			new AlertDialog.Builder(this)
					.setTitle(R.string.menu_about)
					.setMessage(R.string.use_aboutdesc)
					.setPositiveButton(R.string.app_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// User clicked OK so do some stuff
									Play(1);
								}
							}).show();

			break;
		case NEW_ID:
			Play(1);
			// Starts a random deal straight away if nothing is in progress; otherwise confirming
			// clears the board, records a loss and deals a new random number.
			if (IsCurOver()) {
				iNewIndex = (int) (Math.random() * 1000000);
				DoBegin(iNewIndex);
				m_panelView.invalidate();
			} else
				new AlertDialog.Builder(this)
						.setTitle(R.string.use_tiptitle)
						.setMessage(R.string.use_nooverquit)
						.setPositiveButton(R.string.use_nooverquityes,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										Play(1);
										DoClear();
										m_panelView.invalidate();
										AddFail();
										int iNewIndex = (int) (Math.random() * 1000000);
										DoBegin(iNewIndex);

										setTitle(uiinstance
												.getString(R.string.app_name)
												+ "[" + iNewIndex + "]");

										m_panelView.invalidate();
									}
								})
						.setNegativeButton(R.string.app_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// User clicked Cancel.
										Play(1);
									}
								}).show();

			break;
		case SEL_ID: {
			Play(1);
			// Opens the number picker immediately if the game is over; otherwise the abandoned
			// game is recorded as a loss before the picker opens.
			if (IsCurOver()) {
				DoSelectID();

			} else
				new AlertDialog.Builder(this)
						.setTitle(R.string.use_tiptitle)
						.setMessage(R.string.use_nooverquit)
						.setPositiveButton(R.string.use_nooverquityes,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

										Play(1);
										DoClear();
										m_panelView.invalidate();
										AddFail();
										DoSelectID();
									}
								})
						.setNegativeButton(R.string.app_cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// User clicked Cancel.
										Play(1);
									}
								}).show();
		}
			break;
		case RESULT_ID: {
			Play(1);
			View stView = getLayoutInflater().inflate(
					R.layout.resdlg,
					(ViewGroup) findViewById(R.id.resdialog));

			TextView tvNow1 = (TextView) stView.findViewById(R.id.tvnowtitle);
			TextView tvNow2 = (TextView) stView.findViewById(R.id.tvnowsucceed);
			TextView tvNow3 = (TextView) stView.findViewById(R.id.tvnowfail);

			TextView tvAll1 = (TextView) stView.findViewById(R.id.tvalltitle);
			TextView tvAll2 = (TextView) stView.findViewById(R.id.tvallsucceed);
			TextView tvAll3 = (TextView) stView.findViewById(R.id.tvallfail);
			TextView tvCon = (TextView) stView.findViewById(R.id.tvcontitle);
			TextView tvRes8 = (TextView) stView.findViewById(R.id.tvText8);

			int nNowWinPer = 0;
			// Integer percentage with a zero guard. Example: 3 wins and 1 loss give 300/4 = 75;
			// with no games it stays 0.
			if (nowSucceed + nowFail > 0)
				nNowWinPer = nowSucceed * 100 / (nowSucceed + nowFail);

			tvNow1.setText(uiinstance
					.getString(R.string.use_count1) + nowSucceed + "(" + nNowWinPer + "%)");
			tvNow2.setText(uiinstance.getString(R.string.use_count2)
					+ nowFail);

			int nAllWinPer = 0;

			if (AllSucceed + AllFail > 0)
				nAllWinPer = AllSucceed * 100 / (AllSucceed + AllFail);
			tvNow3.setText(uiinstance
					.getString(R.string.use_count3) + AllSucceed + "("+nAllWinPer+"%)");

			tvAll1.setText(uiinstance.getString(R.string.use_count4)
					+ AllFail);
			tvAll2.setText(uiinstance.getString(R.string.use_count5)
					+ AllContinueSucceed);
			tvAll3.setText(uiinstance.getString(R.string.use_count6)
					+ AllContinueFail);

			// AddSucceed and AddFail each zero the opposite streak, so at most one streak is
			// non-zero. A zero failure streak shows the success streak with the use_shen suffix;
			// otherwise the failure streak is shown with use_fu.
			if (curContinueFail == 0)
			{
				tvCon.setText(uiinstance.getString(R.string.use_count7)
				                          
						+ curContinueSucceed + uiinstance.getString(R.string.use_shen));
			}
			else
						tvCon.setText(uiinstance.getString(R.string.use_count7) + curContinueFail+uiinstance.getString(R.string.use_fu));

			tvRes8.setText(uiinstance.getString(R.string.use_count8) + UserBackCount+uiinstance.getString(R.string.use_ci));
			new AlertDialog.Builder(this)
					.setTitle(R.string.menu_count)
					.setView(stView)
					.setPositiveButton(R.string.app_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// User clicked OK so do some stuff
									Play(1);
								}
							}).show();

		}
			break;
		case BACK_ID: {
			Play(1);
			// DoBack reports whether the native side undid a move; only a real undo raises and
			// saves UserBackCount, and a refusal shows the no-undo dialog.
			if (DoBack()) {
				UserBackCount++;
				SaveDatas();
				m_panelView.invalidate();
			} else {
				new AlertDialog.Builder(this)
						.setTitle(R.string.use_tiptitle)
						.setMessage(R.string.use_nobacks)
						.setPositiveButton(R.string.app_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// User clicked OK so do some stuff
										Play(1);
									}
								}).show();

			}

		}
			break;
		case REPLAY_ID: {
			Play(1);

			// 0 means no DoBegin has run since onCreate, so there is no deal number to replay.
			if (m_bakIndex == 0) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.use_tiptitle)
						.setMessage(R.string.use_noidreplay)
						.setPositiveButton(R.string.app_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// User clicked OK so do some stuff
										Play(1);
									}
								}).show();
			} else {
				// Replays the same number; the confirmation path for an unfinished game redeals
				// without calling AddFail.
				if (IsCurOver()) {
					DoBegin(m_bakIndex);
					m_panelView.invalidate();
				} else
					new AlertDialog.Builder(this)
							.setTitle(R.string.use_tiptitle)
							.setMessage(R.string.use_nooverquit)
							.setPositiveButton(
									R.string.use_nooverquityes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											Play(1);
											DoBegin(m_bakIndex);
											m_panelView.invalidate();
										}
									})
							.setNegativeButton(R.string.app_cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// User clicked Cancel.
											Play(1);
										}
									}).show();

			}
		}

			break;
		}

		return super.onOptionsItemSelected(item);
	}

	// 调用底层C函数
	public native boolean IsNoWay();// 是否无路可走

	public native boolean IsSucceed();// 是否胜利

	public native int ClearWantMoveCount();// 清理待移进行

	public native int DoCheckOverToEmpty(boolean bCheck);// 检测一个空位可以移走几堆牌

	public native int GetCanMoveCount();// 取得非法移动次数

	public native int GetCardCount(int iDepth);// 取得指定深度牌个数

	public native int GetImgIndex(byte useb);// 取得用户值

	public native int GetOneCardX();// 取得临时光标N

	public native int GetOneCardY();// 取得临时光标N

	public native int GetSelX();// 取得屏幕坐标N

	public native int GetSelY();// 取得屏幕坐标N

	public native int GetWantMoveCount();

	public native int GetTopHeight();

	public native boolean CheckMoveListToEmpty();// 判断一堆牌是否能移动到

	public native boolean AutoTo();// 确定自由单元格是否能移动到空位置

	public native boolean DoBack();// 退步

	/**
	 * onCreate passes the full screen bounds (0, 0, m_W, m_H).
	 */
	public native void SetCanPaint(int l, int t, int r, int b);// 设置当前绘制边框

	// 初始化逻辑内核

	public native void Begin(int iIndex);

	public native void ClearCards();// 清除所有牌

	public native void GetCards(byte[] values);// 从C取得牌内存

	public native void GetMidCards(byte[] values);// 从C取得牌内存

	public native int PutDown(int x, int y);// 试着放下一堆牌子

	public native boolean HasSelected();// 是否选择了一堆牌子

	/**
	 * Always returns true.
	 */
	public boolean CheckClickedGG() {

		return true;
	}

	public void desAd() {

	}

	public void Closekz() {

	}

	public boolean closeAD() {
		return closed;
	}

	/**
	 * Saves statistics once more so totals survive even if the last change came from a path that
	 * did not save.
	 */
	@Override
	protected void onDestroy() {

		SaveDatas();
		super.onDestroy();
	}

	RelativeLayout ad = null;
	public boolean registerAD = false;
	public boolean closed = false;
	public boolean isshowAd = false;

	/**
	 * Collects only the permissions not yet granted and asks for all of them in one request with
	 * code 1024; nothing is requested when all three are granted. checkSelfPermission needs API
	 * 23, so onCreate calls this only on M and later.
	 */
	public void checkAndRequestPermission() {
		List<String> lackedPermission = new ArrayList<String>();

		if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
			lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}

		if (lackedPermission.size() != 0) {
			String[] request = new String[lackedPermission.size()];
			lackedPermission.toArray(request);
			requestPermissions(request, 1024);
		}
	}

	/**
	 * Initialises the JOS apps client on first use, because the buoy needs it; that initialisation
	 * also starts an update check.
	 */
	private void showFloatWindowNewWay() {
		if (!hasInit) {
			initJosAppsClient();
		}
		Games.getBuoyClient(this).showFloatWindow();
	}

	private void hideFloatWindowNewWay() {
		Games.getBuoyClient(this).hideFloatWindow();
	}
	/**
	 * Hides the buoy on pause and shows it again on resume, so it is visible only while this
	 * activity is in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		hideFloatWindowNewWay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showFloatWindowNewWay();
		Log.e(TAG, "onResume");
	}

	private HuaweiIdAuthParams mAuthParam;
	private HuaweiIdAuthService mAuthManager;

	/**
	 * Requests an ID token and an access token and opens the account sign-in screen; the result
	 * arrives in onActivityResult as REQUEST_SIGN_IN_LOGIN. It also sets mAuthManager, which
	 * signOut and silentSignIn rely on.
	 */
	public void signIn() {

		mAuthParam = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
				.setIdToken()
				.setAccessToken()
				.createParams();
		mAuthManager = HuaweiIdAuthManager.getService(this, mAuthParam);

		startActivityForResult(mAuthManager.getSignInIntent(), Constant.REQUEST_SIGN_IN_LOGIN);
	}

	/**
	 * Asks for profile and authorization code instead of tokens; its result is handled under
	 * REQUEST_SIGN_IN_LOGIN_CODE.
	 */
	private void signInCode() {
		mAuthParam = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
				.setProfile()
				.setAuthorizationCode()
				.createParams();
		mAuthManager = HuaweiIdAuthManager.getService(this, mAuthParam);
		startActivityForResult(mAuthManager.getSignInIntent(), Constant.REQUEST_SIGN_IN_LOGIN_CODE);
	}

	/**
	 * Requires mAuthManager to have been set by signIn or signInCode first; the two outcomes are
	 * only logged.
	 */
	private void signOut() {
		// 清除本地缓存（AccessToken以及调用getAuthResult接口时获取授权信息）
		mAuthManager.signOut()
				.addOnSuccessListener(new OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
						Log.i(TAG, "signOut Success");
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						Log.i(TAG, "signOut fail");
					}
				});
	}

	/**
	 * Tries sign-in without UI and falls back to the interactive signIn when it fails with an
	 * ApiException; other failures are ignored.
	 */
	private void silentSignIn() {
		Task<AuthHuaweiId> task = mAuthManager.silentSignIn();
		task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
			@Override
			public void onSuccess(AuthHuaweiId huaweiId) {
				Log.i(TAG, "silentSignIn success");
			}
		});

		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if (e instanceof ApiException) {
					signIn();
				}
			}
		});
	}

	/**
	 * Marks the ad as shown, sets the ad container width to m_H (the display height read in
	 * onCreate), and places a banner inside a software-rendered RelativeLayout.
	 */
	public void huaweiAd() {
		isshowAd = true;

		LinearLayout layout = (LinearLayout) findViewById(R.id.ad1);

		ad = new RelativeLayout(this);
		ad.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 关闭硬件加速
		ViewGroup.LayoutParams cp = layout.getLayoutParams();
		cp.width = m_H;
		layout.setLayoutParams(cp);
		layout.addView(ad);

		BannerView bannerView = new BannerView(this);
		bannerView.setAdId("YOUR_BANNER_AD_ID");
		bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);// 设置广告尺寸
		ad.addView(bannerView);

		// AdParam代表广告请求，其中包含加载广告和轮播控制等参数
		AdParam adParam = new AdParam.Builder().build();
		bannerView.loadAd(adParam); // 加载广告
		// 设置轮播时间间隔
		bannerView.setBannerRefresh(60);
		bannerView.setAdListener(adListener);
	}

	/**
	 * hasInit is set right after init so later BuoyShow calls skip it; the update check chained
	 * here therefore runs once per activity instance.
	 */
	public void initJosAppsClient() {
		JosApps.getJosAppsClient(this).init();
		hasInit = true;
		System.out.println("init success");
		checkUpdate();
	}

	public void checkUpdate() {
		JosApps.getAppUpdateClient(this).checkAppUpdate(this, new UpdateCallBack(this));
	}

	/**
	 * Holds the activity explicitly and shows the update dialog only when the intent extra
	 * "updatesdk_update_info" is an ApkUpgradeInfo; a null intent or any other extra type is
	 * ignored.
	 */
	private static class UpdateCallBack implements CheckUpdateCallBack {
		private Main apiActivity;

		private UpdateCallBack(Main activity) {
			this.apiActivity = activity;
		}

		@Override
		public void onUpdateInfo(Intent intent) {
			if (intent != null) {
				Serializable info = intent.getSerializableExtra("updatesdk_update_info");
				if (info instanceof ApkUpgradeInfo) {
					JosApps.getAppUpdateClient(apiActivity).showUpdateDialog(apiActivity, (ApkUpgradeInfo) info,
							false);
				}
			}
		}

		@Override
		public void onMarketInstallInfo(Intent intent) {
			Log.w("AppUpdateManager", "info not instanceof ApkUpgradeInfo");
		}

		@Override
		public void onMarketStoreError(int responseCode) {
		}

		@Override
		public void onUpdateStoreError(int responseCode) {
		}
	}

	/**
	 * Banner callbacks only log load success or the failure code; nothing else reacts to them.
	 */
	private AdListener adListener = new AdListener() {

		@Override
		public void onAdLoaded() {
			Log.i(TAG, "横幅广告加载 onAdShowed.");
		}

		@Override
		public void onAdClicked() {

		}

		@Override
		public void onAdFailed(int errorCode) {
			Log.i(TAG, "横幅广告加载 失败errorCode:" + errorCode);
		}

		@Override
		public void onAdOpened() {

		}

		@Override
		public void onAdLeave() {
		}

		@Override
		public void onAdClosed() {

		}
	};
	private boolean hasInit = false;
	public boolean IsLogin = false;

	private int iReceiveCount;
	/**
	 * Same steps as showFloatWindowNewWay, but public, so onCreate can show the buoy at startup.
	 */
	public void BuoyShow(){
		if (!hasInit) {
			initJosAppsClient();
		}
		Games.getBuoyClient(this).showFloatWindow();
	}
	/**
	 * The three request codes are checked in independent ifs, so each result is handled only by
	 * its own block.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQ_OPTIONS_SETTINGS) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(this);
			// Voice defaults to on. Card images are rebuilt only when the parsed style number
			// differs from the current one, so unchanged settings cost nothing.
			boolean voice = settings.getBoolean("key_options_voice",
					true);
			String strKey = settings.getString(
					"key_options_depth_frequency", "0");
			if (voice) {
				Lemon.bSoundOpened = 1;
			} else
				Lemon.bSoundOpened = 0;
			int newdepth = Integer.parseInt(strKey);
			if (newdepth != Lemon.iViewCardIndex) {
				Lemon.iViewCardIndex = newdepth;
				m_panelView.m_Paint.InitCardsImages();
			}
			// The background index is stored as a string preference and parsed; a change reloads
			// only the background images.
			String  strKeyBg = settings.getString(
					"iBgIndex", "0");
			System.out.println("背景="+strKeyBg);
			int newBgIndex= Integer.parseInt(strKeyBg);
			if (newBgIndex != Lemon.iBgIndex) {
				Lemon.iBgIndex = newBgIndex;
				m_panelView.m_Paint.InitCardsImageChu();
			}
			Lemon.SaveVoice();
			m_panelView.invalidate();
		}
		// On success the flags IsLogin=true and Refused=false are saved and the delayed game start
		// is scheduled. On failure Refused=true is saved, so the next onCreate does not open
		// sign-in again on its own.
		if(requestCode == Constant.REQUEST_SIGN_IN_LOGIN)
		{
			// get signIn intent
			// parse huaweiid information from Intent
			Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
			if(authHuaweiIdTask.isSuccessful())
			{

				AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
				Log.i(TAG, huaweiAccount.getDisplayName() + " signIn success ");
				Log.i(TAG, "AccessToken received");
				IsLogin   = true;
				final SharedPreferences.Editor spef1 = PreferenceManager.getDefaultSharedPreferences(Main.uiinstance).edit();

				spef1.putBoolean("IsLogin", true);
				spef1.putBoolean("Refused", false);
				spef1.commit();
				begingameAtime();

			}
			else
			{
				final SharedPreferences.Editor spef1 = PreferenceManager.getDefaultSharedPreferences(Main.uiinstance).edit();
				spef1.putBoolean("Refused", true);
				spef1.putBoolean("IsLogin", false);
				spef1.commit();
				Toast toast=Toast.makeText(this, "请登录华为账号", Toast.LENGTH_LONG);
				toast.show();
				Log.i(TAG, "signIn failed: " +((ApiException) authHuaweiIdTask.getException()).getStatusCode());
			}

		}
		// If getting the authorization code fails, the process is killed immediately.
		if (requestCode == Constant.REQUEST_SIGN_IN_LOGIN_CODE) {
			Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
			if (authHuaweiIdTask.isSuccessful()) {
				AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
				Log.i(TAG, "signIn get code success.");
				Log.i(TAG, "ServerAuthCode received");
			} else {
				Toast toast=Toast.makeText(this, "请登录华为账号", Toast.LENGTH_LONG);
				android.os.Process.killProcess(android.os.Process.myPid());
				Log.i(TAG, "signIn get code failed: " + ((ApiException) authHuaweiIdTask.getException()).getStatusCode());
			}
		}

	}

	// 插屏广告:
	private InterstitialAd interstitialAd;
	private IapClient mClient;
	/**
	 * The listener shows the interstitial as soon as it has loaded, so calling this alone is
	 * enough to load and display one.
	 */
	public void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdId(getAdId());
		interstitialAd.setAdListener(InterstitialadListener);
		AdParam adParam = new AdParam.Builder().build();
		interstitialAd.loadAd(adParam);
	}

	/**
	 * Waits 15000 ms on the UI handler before loading, and uses uiinstance because the call runs
	 * later.
	 */
	public void ceshiInterstitialAd() {
		mUIHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				uiinstance.loadInterstitialAd();
			}
		}, 15000);

	}

	private String getAdId() {
		return "teste9ih9j0rc3";
	}

	/**
	 * Showing is skipped unless an ad object exists and has finished loading.
	 */
	private void showInterstitial() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	private void addLogFragment() {
	}

	/**
	 * Only onAdLoaded acts, by displaying the ad; the other callbacks log and pass to the base
	 * class.
	 */
	private AdListener InterstitialadListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			// 广告加载成功的逻辑。
			showInterstitial();
		}

		@Override
		public void onAdFailed(int errorCode) {
			// 广告加载失败的逻辑。
			Log.d(TAG, "Ad load failed with error code: " + errorCode);
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
			// 广告关闭的逻辑。
			Log.d(TAG, "onAdClosed");

		}

		@Override
		public void onAdClicked() {
			// 广告点击的逻辑。
			Log.d(TAG, "onAdClicked");
			super.onAdClicked();
		}

		@Override
		public void onAdOpened() {
			// 广告展示的逻辑。
			Log.d(TAG, "onAdOpened");
			super.onAdOpened();
		}
	};

	/**
	 * Caps text length: mMaxLength is max-1, so new MaxTextLengthFilter(8) allows 7 characters.
	 * The toast is stored in the activity's shared toast field, and each new filter replaces it.
	 */
	class MaxTextLengthFilter implements InputFilter {

		private int mMaxLength;

		public MaxTextLengthFilter(int max) {
			mMaxLength = max - 1;
			// 此处为一个增加功能，主要是当输入数字超过限制字数时的提示
			toast = Toast.makeText(Main.this, "数字不能超过7位",
					Toast.LENGTH_LONG);
			// 此处为设置toast的显示位置。
			toast.setGravity(Gravity.TOP, 0, 235);
		}


		  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		 // keep is the room left once the replaced range is removed. Example: dest "123456" (6
		 // chars), typing "89" at the end: keep = 7 - 6 = 1, which is less than 2, so the toast
		 // shows and only "8" is inserted.
		 int keep = mMaxLength
				- (dest.length() - (dend - dstart));
		int   realStart = start;
		 int  realEnd = end;

if (keep < realEnd - realStart) {
	toast.show();

}

		 // No room returns "", which rejects the insertion; enough room returns null, which keeps
		 // the input unchanged; otherwise the input is cut to keep characters.
		 if (keep <= 0) {

		  return "";

		 } else if (keep >= realEnd - realStart) {

		  return null; // keep original

		 } else {

		  realEnd = realStart + keep;

		  return source.subSequence(realStart, realEnd);

		 }

		  }
		 }

	/**
	 * State shared by the watcher: text captured before the change, and the selection after it.
	 */
	private CharSequence temp;// 监听前的文本
	private int editStart;// 光标开始位置
	private int editEnd;// 光标结束位置
	private final int charMaxNum = 7;
	private Toast toast = null;
	// 监听数字是否超过限制字数的textWatcher
	TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			temp = s;
		}

		// When the captured text is longer than charMaxNum (7), it deletes the character just
		// before the cursor, resets the text, and puts the cursor back at the saved start
		// position.
		public void afterTextChanged(Editable s) {
			editStart = m_etSel.getSelectionStart();
			editEnd = m_etSel.getSelectionEnd();
			if (temp.length() > charMaxNum) {
				Toast.makeText(getApplicationContext(), "你输入的字数已经超过了"
						+ charMaxNum + "位限制！", Toast.LENGTH_LONG).show();
				s.delete(editStart - 1, editEnd);

				int tempSelection = editStart;
				m_etSel.setText(s);

				m_etSel.setSelection(tempSelection);
			}

			if (temp.length() > 0) {

			}

		}
	};
	private boolean bReceived;
	private boolean bClicked;

	public boolean isBegingGame =false;

	   /**
	    * Created with the activity on the main thread, so delayed runnables posted here run on the
	    * UI thread and can touch views.
	    */
	   public Handler mUIHandler = new Handler();
	   
	   
		/**
		 * Runs 5000 ms after a successful sign-in. isBegingGame makes the reveal happen once per
		 * activity: it loads sound settings, builds background images, shows the hidden controls,
		 * and loads the banner only if "ysxy" is true in the StrPublishID preferences.
		 */
		public  void begingameAtime()
		{

			mUIHandler.postDelayed(new Runnable() {

		          @Override
		          public void run() {
		  			if(isBegingGame == false)
					{
		  				uiinstance.Lemon.LoadVoice();
		  				uiinstance.m_panelView.m_Paint.InitCardsImageChu();
						uiinstance.m_btnNew.setVisibility(View.VISIBLE);
						uiinstance.m_etSel.setVisibility(View.VISIBLE);
						uiinstance.MenuButton.setVisibility(View.VISIBLE);
		  				uiinstance.m_panelView.invalidate();
		  				isBegingGame = true;
		  				
		  				SharedPreferences sp = uiinstance.getSharedPreferences(
		  						StrPublishID, MODE_PRIVATE);
		  				boolean ysxy = sp.getBoolean("ysxy", false);
		                 if(ysxy)
		                 {
		                	 huaweiAd();
		                 }
					}
		          }
		        }, 5000); 
		}


	/**
	 * Order matters here: uiinstance must be set before Lemon and the preference reads that go
	 * through Main.uiinstance, and the PanelView back-references must be set before
	 * InitCardsImages. The game controls stay hidden until begingameAtime shows them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_curNumber = 0;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		uiinstance = this;
		Lemon = new LemonManage();
		bisViewkg = false;
		Lemon.IsViewGG();
		Log.v("onCreate", "Mobwin");

		setContentView(R.layout.mainnocard);
		
		Lemon.CheckAndChangeGG(GXDAY);


		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		m_W = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		m_H = getWindow().getWindowManager().getDefaultDisplay().getHeight();

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Main.uiinstance);
		boolean Refused = sp.getBoolean("Refused", false);
		// An earlier failed or declined sign-in stored Refused=true, which skips the automatic
		// sign-in prompt.
		if(Refused==false)
		{
			signIn();
		}
		BuoyShow();
		mClient = Iap.getIapClient(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkAndRequestPermission();
		}

		// The background thread only posts a message; handlerUpdateApk was created on the main
		// thread, so the update check itself runs there.
		new Thread() {
			public void run() {
				handlerUpdateApk.sendEmptyMessage(0);
			};
		}.start();

		Lemon.LoadVoice();
		Lemon.YinsiShow();

		LoadDatas();
		nowSucceed = 0;// 当前成功局数
		nowFail = 0;// 当前失败局数
		m_bakIndex = 0;

		Lemon.InitSound();

		m_isBegin = false;
		// -1 keeps onKeyDown on default key handling until a background index is applied.
		uiinstance.Lemon.iBgIndex = -1;
		m_etSel = (EditText) findViewById(R.id.etNum);
		m_etSel.setFilters(new InputFilter[]{new MaxTextLengthFilter(8)});
		int mID = (int) (Math.random() * 1000000);
		SetViewNum(mID);
		m_etSel.setText(Integer.toString(mID));

		m_btnNew = (Button) findViewById(R.id.btnNew);

		m_etSel.setVisibility(View.GONE);
		m_btnNew.setVisibility(View.GONE);
		m_btnNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Play(1);
				int iNewIndex = 0;
				// Same empty-field rule as the picker dialog: blank means a random deal, and the
				// 7-character filter keeps parseInt within int range.
				if (m_etSel.getText().length() <= 0) {
					iNewIndex = (int) (Math.random() * 1000000);
				} else
					iNewIndex = Integer.parseInt(m_etSel.getText().toString());
				DoBegin(iNewIndex);
				m_panelView.invalidate();
			}
		});

		SetCanPaint(0, 0, m_W, m_H);

		m_panelView = (PanelView) findViewById(R.id.panelview);

		// PanelView and its painter call back into the activity, so both references are set before
		// any image setup or drawing.
		uiinstance.m_panelView.m_ui = uiinstance;
		uiinstance.m_panelView.m_Paint.m_ui = uiinstance;

		m_panelView.m_Paint.m_left = 0;
		m_panelView.m_Paint.m_top = 0;
		m_panelView.m_Paint.m_right = m_W;
		m_panelView.m_Paint.m_bottom = m_H;

		 m_panelView.m_Paint.InitCardsImages();
		 MenuButton =(ImageView)findViewById(R.id.MenuButton);
		 MenuButton.setVisibility(View.GONE);
		 MenuButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Lemon.Play(1);
					openOptionsMenu();
				}
			});
	}

	/**
	 * Chooses the message by msg.arg1 and changes Lemon's agreement dialog views. Case 2 leaves
	 * only the confirm button, case 3 locks the dialog and shows cancel and agree, and case 4
	 * shows the yszc_tongyi view alone. Returning false lets the Handler's own handleMessage run
	 * as well.
	 */
	private class YszcHandler implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.arg1) {

			// 处理文件读取异常
			case 1:
				System.out.println("读取协议文件异常");
				Toast toast = Toast.makeText(uiinstance, "读取协议文件异常",
						Toast.LENGTH_LONG);
				toast.show();
				break;

			case 2:
				System.out.println("网络连接异常");
				Lemon.tv_content.setText("网络连接异常，无法正常读取隐私政策和用户协议");
				Lemon.tv_queding.setVisibility(View.VISIBLE);
				Lemon.tv_cancle.setVisibility(View.GONE);
				Lemon.tv_tongyi.setVisibility(View.GONE);
				Lemon.yszc_tongyi.setVisibility(View.GONE);
				break;
			case 3:
				Lemon.dialog.setCancelable(false);

				Lemon.tv_content.setText(Lemon.ysxystr);
				Lemon.yszc_tongyi.setVisibility(View.GONE);
				Lemon.tv_queding.setVisibility(View.GONE);
				Lemon.tv_cancle.setVisibility(View.VISIBLE);
				Lemon.tv_tongyi.setVisibility(View.VISIBLE);

				break;
			case 4:
				Lemon.tv_content.setText(Lemon.ysxystr);
				Lemon.yszc_tongyi.setVisibility(View.VISIBLE);
				Lemon.tv_queding.setVisibility(View.GONE);
				Lemon.tv_cancle.setVisibility(View.GONE);
				Lemon.tv_tongyi.setVisibility(View.GONE);
				break;
			default:

				break;

			}
			return false;
		}

	}

	/**
	 * Sets up UpdateAPK on the main thread. When online, it skips the server check if the stored
	 * yyyyMMdd date equals today and the finish state is true; otherwise it fetches the server
	 * version and stores today's date. When offline, it calls getInstall with the local version
	 * code. Any exception is swallowed.
	 */
	private Handler handlerUpdateApk = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				UpdateAPK ua = new UpdateAPK(Main.this);
				ua.urlfilename = "up_freecellking.xml";
				ua.apkname = "freecellking.apk";
				ua.strPublishID = StrPublishID;
				ua.updateurl = "https://update.example/update/";
				DownloadDao.daourl = "freecellking";
				if (ua.isNetworkAvailable()) {
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					Date curDate = new Date();
					String strCur = format.format(curDate);
					String strfirDate = Lemon.Getdate();
					// 同一天内已完成检查则跳过
					if (strfirDate == strCur || strCur.equals(strfirDate)) {
						if (ua.Getfinishstate() == true) {

							return;

						}
					}
					ua.getServerVer();
					Lemon.Savedate(strCur);

				} else {
					ua.getInstall(ua.getVerCode(), false);

				}
			} catch (Exception e) {
				e.getMessage();
			}
		};
	};
}
