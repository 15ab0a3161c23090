/*
 * Drives the settings screen the way a user reaches it from Main under Robolectric, then checks
 * Main's state, its card and background bitmaps and the saved preferences. Each test signs in with
 * up(), opens Settings from the options menu, clicks its list rows and closes it with back(),
 * which hands Main a cancelled result for the saved intent si. Background choices go through
 * NonConsumptionActivity, and its result is passed back to Settings by hand through pi. Owned
 * products live in IapClient's static set, which reset() clears after every test.
 */
package com.lemon.freecall.king;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.huawei.hms.iap.IapClient;
import com.huawei.iapdemo.activity.NonConsumptionActivity;
import com.lemon.freecall.king.huawei.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	Main m;
	Intent si, pi;

	@After
	public void reset() {
		// The owned-product set is static, so a product granted in one test would still be owned
		// in the next without this.
		IapClient.resetForTest();
	}

	/**
	 * Advancing the main looper 5 s lets work posted during startup run, so the tests see Main
	 * fully set up.
	 */
	void up() throws Exception {
		m = StartApp.launch();
		StartApp.answerSignIn(m, "P");
		StartApp.idle(5000);
	}

	static Intent next(Activity a, Class<?> c) {
		IntentForResult r;
		// Skips every earlier for-result start, such as the sign-in request, until one targets
		// class c.
		do
			r = shadowOf(a).getNextStartedActivityForResult();
		while (!r.intent.getComponent().getClassName().equals(c.getName()));
		assertEquals(0, r.requestCode);
		return r.intent;
	}

	Settings open() {
		m.onOptionsItemSelected(new RoboMenuItem(Main.OPTIONS_ID));
		si = next(m, Settings.class);
		return Robolectric.buildActivity(Settings.class, si).setup().get();
	}

	/**
	 * Idling 100 ms lets handlers posted by the click run before the caller checks anything.
	 */
	static void click(ListView l, int p) {
		shadowOf(l).performItemClick(p);
		StartApp.idle(100);
	}

	void back(Settings s) {
		s.finish();
		// Main only hears that Settings closed through this result, so checks on Main must come
		// after back().
		shadowOf(m).receiveResult(si, Activity.RESULT_CANCELED, null);
	}

	boolean beep() {
		// Clearing first means the result reflects only the sound from this menu action.
		shadowOf(m.Lemon.soundPool).clearPlayed();
		m.onOptionsItemSelected(new RoboMenuItem(Main.RESULT_ID));
		return shadowOf(m.Lemon.soundPool).wasResourcePlayed(R.raw.button);
	}

	String desc(Bitmap b) {
		return shadowOf(b).getDescription();
	}

	/**
	 * Row 2 of Settings opens the purchase screen, and row i there picks a background; pi is kept
	 * to return its result.
	 */
	NonConsumptionActivity buy(Settings s, int i) {
		click(s.getListView(), 2);
		pi = next(s, NonConsumptionActivity.class);
		NonConsumptionActivity p = Robolectric.buildActivity(NonConsumptionActivity.class, pi).setup().get();
		click(p.getListView(), i);
		return p;
	}

	String pref() {
		return PreferenceManager.getDefaultSharedPreferences(m).getString("iBgIndex", null);
	}

	/** Sound off and big cards from the menu's settings, kept across a relaunch; sound back on. */
	@Test
	public void soundAndCards() throws Exception {
		up();
		Bitmap c = m.m_panelView.m_Paint.bmpAllCards[0];
		Settings s = open();
		click(s.getListView(), 0);
		click(s.getListView(), 1);
		// Row 1 opens a dialog, and its item 1 chooses card set 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		StartApp.idle(100);
		back(s);
		assertEquals(0, m.Lemon.bSoundOpened);
		assertEquals(1, m.Lemon.iViewCardIndex);
		assertNotSame(c, m.m_panelView.m_Paint.bmpAllCards[0]);
		assertTrue(desc(m.m_panelView.m_Paint.bmpAllCards[0]).contains("/xs2 "));
		assertFalse(beep());
		up();
		assertEquals(0, m.Lemon.bSoundOpened);
		assertEquals(1, m.Lemon.iViewCardIndex);
		assertTrue(desc(m.m_panelView.m_Paint.bmpAllCards[0]).contains("/xs2 "));
		s = open();
		click(s.getListView(), 0);
		back(s);
		assertEquals(1, m.Lemon.bSoundOpened);
		assertTrue(beep());
	}

	/** Background via the purchase screen: unpaid 3 refused, owned 3 and free 0 applied and kept. */
	@Test
	public void background() throws Exception {
		up();
		Settings s = open();
		String was = pref();
		NonConsumptionActivity p = buy(s, 3);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertFalse(p.isFinishing());
		assertEquals(was, pref());
		IapClient.setOwnedForTest("bg3");
		for (int b : new int[] { 3, 0 }) {
			p = buy(s, b);
			assertTrue(p.isFinishing());
			assertEquals("" + b, pref());
			// Robolectric does not deliver the purchase screen's result on its own, so it is
			// passed to Settings here.
			shadowOf(s).receiveResult(pi, shadowOf(p).getResultCode(), null);
			assertEquals(s.getString(b == 3 ? R.string.sitem3 : R.string.sitem0), s.iBgIndex.getSummary());
			back(s);
			assertEquals(b, m.Lemon.iBgIndex);
			assertTrue(desc(m.m_panelView.m_Paint.bitmapbk).contains("/b" + b + " "));
			assertEquals(b, m.getSharedPreferences(Main.StrPublishID, 0).getInt("iBgIndex", -1));
			s = open();
		}
	}

	/** With no Main (the app restored on this screen): the background still goes through the purchase screen and back. */
	@Test
	public void backgroundWithoutMain() {
		// Leaves no Main, as when the app is restored directly on the settings screen.
		Main.uiinstance = null;
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		IapClient.setOwnedForTest("bg5");
		NonConsumptionActivity p = buy(s, 5);
		shadowOf(s).receiveResult(pi, shadowOf(p).getResultCode(), null);
		assertEquals(s.getString(R.string.sitem5), s.iBgIndex.getSummary());
	}
}
