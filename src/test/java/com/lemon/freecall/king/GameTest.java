/*
 * Plays whole games through Main's interface: menu items, the deal number field, touch events on
 * the panel view and the buttons of the latest alert dialog. Each test checks the board, the title
 * and the counters kept in the StrPublishID preferences. up() launches, answers sign-in and idles
 * past the five-second start screen. The counters survive a relaunch within a test, so AllFail
 * climbs by one with each abandoned or lost game.
 */
package com.lemon.freecall.king;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lemon.freecall.king.huawei.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	Main m;

	void up() throws Exception {
		m = StartApp.launch();
		StartApp.answerSignIn(m, "P");
		// Five seconds covers the delay between sign-in and the board appearing.
		StartApp.idle(5000);
	}

	@After
	public void clear() {
		if (m != null)
			m.ClearCards();
	}

	void menu(int id) {
		m.onOptionsItemSelected(new RoboMenuItem(id));
	}

	AlertDialog d() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	String msg() {
		return shadowOf(d()).getMessage().toString();
	}

	String s(int id) {
		return m.getString(id);
	}

	void click(int b) {
		d().getButton(b).performClick();
		StartApp.idle(1);
	}

	String btn(int b) {
		return d().getButton(b).getText().toString();
	}

	/** Touches: '0'-'7' a column, 'a'-'h' a top slot; the frames that play automatic moves are drawn. */
	void play(String t) {
		int o = m.GetOneCardX();
		for (char c : t.toCharArray()) {
			int i = c < 'a' ? c - '0' : c - 'a';
			// Action 0 is ACTION_DOWN. Column touches go 10 pixels below the top area, slot
			// touches at y 10, both at the middle of the card's width.
			m.m_panelView.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, i * o + o / 2, c < 'a' ? m.GetTopHeight() + 10 : 10, 0));
			// The automatic moves are played out by drawing, so frames are drawn into an offscreen
			// bitmap until m_bIsAuto clears, and each touch's follow-up moves finish before the
			// next touch.
			while (m.m_panelView.m_bIsAuto)
				m.m_panelView.draw(new Canvas(Bitmap.createBitmap(m.m_W, m.m_H, Bitmap.Config.ARGB_8888)));
		}
	}

	byte[] cards() {
		byte[] a = new byte[160];
		m.GetCards(a);
		return a;
	}

	byte[] mid() {
		byte[] a = new byte[8];
		m.GetMidCards(a);
		return a;
	}

	int n() {
		int s = 0;
		for (int i = 0; i < 8; i++)
			s += m.GetCardCount(i);
		return s;
	}

	int pref(String k) {
		return m.getSharedPreferences(Main.StrPublishID, 0).getInt(k, 0);
	}

	String title() {
		return m.getTitle().toString();
	}

	void dealt() {
		assertTrue(m.m_isBegin);
		assertEquals(52, n());
		assertEquals("空当接龙[" + m.m_bakIndex + "]", title());
	}

	void giveUp(int id) {
		menu(id);
		assertEquals(s(R.string.use_nooverquit), msg());
		click(BUTTON_POSITIVE);
	}

	void sel(int n) {
		menu(Main.SEL_ID);
		pick(n);
	}

	/** Enters n in the open deal number dialog. */
	void pick(int n) {
		((EditText) d().findViewById(R.id.etname)).setText("" + n);
		click(BUTTON_POSITIVE);
	}

	String tv(int id) {
		return ((TextView) d().findViewById(id)).getText().toString();
	}

	/** New deals (number field, menu, touch on a cleared board) and a deal chosen by number. */
	@Test
	public void newAndChoose() throws Exception {
		up();
		m.m_etSel.setText("123456789");
		// Nine digits are refused with a toast, and the field keeps only its first seven.
		assertEquals("数字不能超过7位", ShadowToast.getTextOfLatestToast());
		assertEquals("1234567", m.m_etSel.getText().toString());
		m.m_btnNew.performClick();
		assertEquals(1234567, m.m_bakIndex);
		dealt();
		assertEquals(View.GONE, m.m_btnNew.getVisibility());
		giveUp(Main.NEW_ID);
		assertEquals(1, pref("AllFail"));
		// Giving up through the new-game item deals a different number and counts one loss.
		assertNotEquals(1234567, m.m_bakIndex);
		dealt();
		giveUp(Main.SEL_ID);
		assertEquals(2, pref("AllFail"));
		// Giving up through the choose item clears the board; the deal number dialog it opens is
		// left unanswered here.
		assertFalse(m.m_isBegin);
		assertEquals(0, n());
		play("0");
		// A touch on a cleared board offers a new deal.
		assertEquals(s(R.string.use_begin), msg());
		click(BUTTON_POSITIVE);
		dealt();
		giveUp(Main.SEL_ID);
		AlertDialog last = d();
		menu(Main.NEW_ID);
		// With no game under way, the new-game item asks nothing: the latest dialog is still the
		// old one, and a deal starts at once.
		assertSame(last, d());
		dealt();
		giveUp(Main.SEL_ID);
		pick(12345);
		assertEquals(12345, m.m_bakIndex);
		dealt();
		byte[] c = cards();
		giveUp(Main.SEL_ID);
		assertEquals(0, n());
		pick(12345);
		// Choosing 12345 again gives the same cards. The five give-ups above account for AllFail
		// being 5.
		assertArrayEquals(c, cards());
		assertEquals(5, pref("AllFail"));
	}

	/** Play by touches: dead end (replay, clear), then a won deal with auto moves, too-many and list/single dialogs. */
	@Test
	public void play() throws Exception {
		up();
		m.m_etSel.setText("1");
		m.m_btnNew.performClick();
		byte[] c = cards();
		play("0a1b2c");
		assertNull(d());
		play("3d");
		// Filling the fourth free cell leaves no move. The dead-end dialog's negative button
		// replays deal 1 from its start, with empty top slots, and counts a loss.
		assertEquals("你已经无路可走了！", msg());
		assertEquals("重玩", btn(BUTTON_NEGATIVE));
		click(BUTTON_NEGATIVE);
		assertEquals(1, pref("AllFail"));
		assertArrayEquals(c, cards());
		assertArrayEquals(new byte[8], mid());
		dealt();
		play("0a1b2c3d");
		// The positive button instead clears the board.
		click(BUTTON_POSITIVE);
		assertEquals(2, pref("AllFail"));
		assertFalse(m.m_isBegin);
		assertEquals(0, n());
		sel(224);
		assertEquals(224, m.m_curNumber);
		c = cards();
		play("3");
		assertEquals(3, m.GetSelX());
		play("a");
		// c[66] is column 3's seventh card, its bottom one. After the touch, slot e also holds 27,
		// the ace of k=2.
		assertEquals(c[66], mid()[0]);
		assertEquals(27, mid()[4]);
		play("30734b434c6c6d");
		c = cards();
		play("30");
		// The three-card move to column 0 is refused with the wanted and allowed counts, and the
		// cards stay as they were.
		assertEquals("你想要移动3张，但您只能移动1张，移动失败！", msg());
		assertArrayEquals(c, cards());
		play("561e16b64624");
		assertEquals("列表", btn(BUTTON_POSITIVE));
		// A move onto an empty column asks list or single. The negative button moves one card, and
		// on the second try the positive button moves the run of two.
		click(BUTTON_NEGATIVE);
		assertEquals(1, m.GetCardCount(4));
		menu(Main.BACK_ID);
		assertEquals(0, m.GetCardCount(4));
		// Undo through the menu is counted in UserBackCount.
		assertEquals(1, pref("UserBackCount"));
		play("24");
		assertEquals("单张", btn(BUTTON_NEGATIVE));
		click(BUTTON_POSITIVE);
		assertEquals(2, m.GetCardCount(4));
		play("040b0e0f1f1f6fbf5674762b7057246d");
		assertEquals("恭喜您，通过本关。是否再来一局？", msg());
		click(BUTTON_POSITIVE);
		assertEquals(1, pref("AllSucceed"));
		dealt();
	}

	/** Undo, replay of the same deal, the statistics dialog kept across a relaunch. */
	@Test
	public void undoReplayStats() throws Exception {
		up();
		menu(Main.REPLAY_ID);
		assertEquals(s(R.string.use_noidreplay), msg());
		sel(1);
		byte[] c = cards();
		menu(Main.BACK_ID);
		assertEquals(s(R.string.use_nobacks), msg());
		play("0a");
		assertFalse(Arrays.equals(c, cards()));
		menu(Main.BACK_ID);
		assertArrayEquals(c, cards());
		assertArrayEquals(new byte[8], mid());
		assertEquals(1, pref("UserBackCount"));
		giveUp(Main.SEL_ID);
		pick(1);
		play("0a1b");
		giveUp(Main.REPLAY_ID);
		assertArrayEquals(c, cards());
		assertArrayEquals(new byte[8], mid());
		// Replay restores deal 1's opening cards and its title.
		assertEquals("空当接龙[1]", title());
		int f = pref("AllFail");
		for (int i = 0;; i++) {
			menu(Main.RESULT_ID);
			assertEquals("悔牌：1次", tv(R.id.tvText8));
			assertEquals("总负局：" + f, tv(R.id.tvalltitle));
			// After the relaunch, the session loss count reads 0, while the total losses and the
			// undo count keep their stored values.
			assertEquals("本次负局：" + (i == 0 ? f : 0), tv(R.id.tvnowsucceed));
			if (i > 0)
				break;
			up();
		}
	}

	/** Exit from the menu and the Back key; while a game is under way it asks and counts a loss. */
	@Test
	public void exit() throws Exception {
		up();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With no game under way, the Back key starts the home screen and leaves the activity
		// running.
		assertTrue(m.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		boolean home = false;
		for (Intent i; (i = shadowOf(m).getNextStartedActivity()) != null;)
			home |= Intent.ACTION_MAIN.equals(i.getAction()) && i.hasCategory(Intent.CATEGORY_HOME);
		assertTrue(home);
		assertFalse(m.isFinishing());
		// An empty number field still deals.
		m.m_etSel.setText("");
		m.m_btnNew.performClick();
		dealt();
		m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(s(R.string.use_nooverexit), msg());
		click(BUTTON_POSITIVE);
		assertTrue(m.isFinishing());
		assertEquals(1, pref("AllFail"));
		up();
		AlertDialog last = d();
		menu(Main.EXIT_ID);
		// With no game under way, exit finishes without a dialog.
		assertSame(last, d());
		assertTrue(m.isFinishing());
		up();
		sel(7);
		menu(Main.EXIT_ID);
		assertEquals(s(R.string.use_nooverexit), msg());
		// The negative button keeps the game running; confirming afterwards finishes and counts
		// the second loss.
		click(BUTTON_NEGATIVE);
		assertFalse(m.isFinishing());
		assertTrue(m.m_isBegin);
		menu(Main.EXIT_ID);
		click(BUTTON_POSITIVE);
		assertTrue(m.isFinishing());
		assertEquals(2, pref("AllFail"));
	}
}
