/*
 * Checks Main's start-up behaviour on fresh launches: the full-screen start picture, the sign-in
 * request and its stored answer, and the privacy consent dialog fed from the served protocol file.
 * It also checks the banner and board timers, the connectivity receiver's log, menu sounds and the
 * store update dialog. Helpers read state from views and preferences: shown counts visible
 * controls, board also requires a chosen background, and buttons reports the consent dialog's
 * button visibilities. reset clears the offered update and Main.uiinstance, and serves WWW again
 * when a test swapped the served directory, so later tests see the normal files.
 */
package com.lemon.freecall.king;

import static com.lemon.freecall.king.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.lemon.freecall.king.huawei.R;
import com.lemon.publish.LemonManage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	static final File WWW = new File(System.getProperty("stub.www"));
	static final String NO_LOGIN = "请登录华为账号";
	boolean moved;

	@After
	public void reset() throws Exception {
		AppUpdateClient.offerForTest(null);
		Main.uiinstance = null;
		if (moved)
			serve(WWW);
	}

	/** Drains the started activities; true if a sign-in request (1002) was among them. */
	static boolean asked(Main m) {
		boolean a = false;
		// All pending started activities are drained, so the next call sees only newer requests.
		for (ShadowActivity.IntentForResult r; (r = shadowOf(m).getNextStartedActivityForResult()) != null;)
			a |= r.requestCode == Constant.REQUEST_SIGN_IN_LOGIN;
		return a;
	}

	static int shown(Main m) {
		int n = 0;
		for (View v : new View[] { m.m_btnNew, m.m_etSel, m.MenuButton })
			n += v.getVisibility() == View.VISIBLE ? 1 : 0;
		return n;
	}

	static boolean board(Main m) {
		// iBgIndex is -1 on the start picture, so a board needs it set as well as all three
		// controls visible.
		return shown(m) == 3 && m.Lemon.iBgIndex != -1;
	}

	static void tap(Main m) {
		// Action 0 (ACTION_DOWN) at half width and 80% of the height, sent straight to
		// onTouchEvent.
		m.m_panelView.onTouchEvent(MotionEvent.obtain(0, 0, 0, m.m_W * .5f, m.m_H * .8f, 0));
	}

	static boolean consent(Main m) {
		return m.getSharedPreferences(Main.StrPublishID, 0).getBoolean("ysxy", false);
	}

	static List<Integer> buttons(LemonManage l) {
		// Visibility values: 0 is VISIBLE and 8 is GONE, so [0, 0, 8] means agree and cancel are
		// shown and OK is hidden.
		return List.of(l.tv_tongyi.getVisibility(), l.tv_cancle.getVisibility(), l.tv_queding.getVisibility());
	}

	static boolean served(LemonManage l) throws Exception {
		String t = Files.readString(Path.of(WWW.getPath(), "update/UserProtocol.txt"));
		// waitFor polls until the dialog shows the served file's exact text, and the dialog must
		// still be open.
		return waitFor(() -> t.equals(l.tv_content.getText().toString())) && l.dialog.isShowing();
	}

	static int banners(View v) {
		int n = v instanceof BannerView ? 1 : 0;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				n += banners(((ViewGroup) v).getChildAt(i));
		return n;
	}

	/** Full screen start picture, sign-in asked; success stores IsLogin, board 5 s later. */
	@Test
	public void launchSignInShowsBoardLater() throws Exception {
		Main m = launch();
		assertNotEquals(0, m.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEquals(-1, m.Lemon.iBgIndex);
		assertEquals(0, shown(m));
		answerSignIn(m, "P");
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(m);
		// Refused is read with default true, so the check passes only if it was stored as false.
		assertTrue(m.IsLogin && p.getBoolean("IsLogin", false) && !p.getBoolean("Refused", true));
		idle(4900);
		assertEquals(0, shown(m));
		idle(200);
		// The board appears between 4.9 and 5.1 seconds after sign-in.
		assertTrue(board(m));
	}

	/** Cancel stores Refused with a toast; a start tap asks again; next launch does not. */
	@Test
	public void refusedSignIn() throws Exception {
		Main m = launch();
		answerSignIn(m, null);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(m).getBoolean("Refused", false));
		assertEquals(NO_LOGIN, ShadowToast.getTextOfLatestToast());
		// Resetting ensures the next toast check sees the one raised by the tap, not the earlier
		// one.
		ShadowToast.reset();
		tap(m);
		assertTrue(asked(m));
		assertEquals(NO_LOGIN, ShadowToast.getTextOfLatestToast());
		assertEquals(0, shown(m));
		// The stored refusal stops the next launch from asking.
		assertFalse(asked(launch()));
	}

	/** Signed in, a start tap shows the board at once. */
	@Test
	public void startTapSignedIn() throws Exception {
		Main m = launch();
		answerSignIn(m, "P");
		tap(m);
		assertTrue(board(m));
	}

	/** Agree stores consent, closes, banner 5 s later; no dialog next launch; menu reopens it. */
	@Test
	public void consentAgreed() throws Exception {
		Main m = launch();
		LemonManage l = m.Lemon;
		assertTrue(served(l));
		assertEquals(List.of(0, 0, 8), buttons(l));
		l.tv_tongyi.performClick();
		assertTrue(consent(m));
		assertFalse(l.dialog.isShowing());
		idle(4900);
		assertEquals(0, banners(m.findViewById(R.id.ad1)));
		idle(200);
		assertEquals(1, banners(m.findViewById(R.id.ad1)));
		Main n = launch();
		// Once consent is stored, the dialog is never built on launch.
		assertNull(n.Lemon.dialog);
		n.onOptionsItemSelected(new RoboMenuItem(Main.Yinsi_ID));
		assertTrue(n.Lemon.dialog.isShowing());
	}

	/** Offline, OK only, closing stores no consent; next launch asks again; decline ends the app. */
	@Test
	public void consentOfflineThenDeclined() throws Exception {
		moved = true;
		// An empty directory has no protocol file, so the dialog falls back to its network error
		// text with only OK shown.
		serve(Files.createTempDirectory("www").toFile());
		Main m = launch();
		LemonManage l = m.Lemon;
		assertTrue(waitFor(() -> l.tv_content.getText().toString().startsWith("网络连接异常")));
		assertEquals(List.of(8, 8, 0), buttons(l));
		l.tv_queding.performClick();
		assertFalse(l.dialog.isShowing() || consent(m));
		serve(WWW);
		Main n = launch();
		assertTrue(served(n.Lemon));
		n.Lemon.tv_cancle.performClick();
		// Declining finishes the activity and kills the process.
		assertTrue(n.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** The manifest receiver logs the connection on CONNECTIVITY_ACTION. */
	@Test
	public void networkChangeLogged() {
		Context c = RuntimeEnvironment.getApplication();
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE));
		cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		c.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		cm.setActiveNetworkInfo(null);
		c.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		// The text after the full-width colon varies, so it is cut before comparing. The second
		// broadcast, sent with no active network, logs the other form.
		assertEquals(List.of("connected：", "no connected"),
				ShadowLog.getLogsForTag("FreeCallKing").stream().map(i -> i.msg.replaceAll("：.*", "：")).toList());
	}

	/** A menu action plays the button sound only while sound is on. */
	@Test
	public void menuSoundFollowsSetting() throws Exception {
		Main m = launch();
		ShadowSoundPool s = shadowOf(m.Lemon.soundPool);
		m.Lemon.bSoundOpened = 1;
		m.onOptionsItemSelected(new RoboMenuItem(Main.RESULT_ID));
		assertTrue(s.wasResourcePlayed(R.raw.button));
		// Clearing the record means the next check sees only the second menu action.
		s.clearPlayed();
		m.Lemon.bSoundOpened = 0;
		m.onOptionsItemSelected(new RoboMenuItem(Main.RESULT_ID));
		assertFalse(s.wasResourcePlayed(R.raw.button));
	}

	/** An update offered by the store shows the update dialog at launch. */
	@Test
	public void storeUpdateDialog() throws Exception {
		// Any ApkUpgradeInfo offered is enough for the launch to show the update dialog.
		AppUpdateClient.offerForTest(new ApkUpgradeInfo());
		launch();
		assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
