package com.lemon.freecall.king;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.lemon.stubs.StaticServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start: runs the app under Robolectric, its host here, and prints what the screen shows. It
 * does the host's part only: the stand-in servers, the installed package's signature, Main as the
 * launcher starts it, and the account service's answer to Main's sign-in request.
 * Run it with the command in README.md (the test run does not pick it up by its name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	public static StaticServer server;

	/** Serves stubs/www on the port that the build's proxy setting points the app's hosts at. */
	public static void serve(File root) throws Exception {
		if (server != null)
			server.stop(0);
		server = StaticServer.start(Integer.getInteger("http.proxyPort"), root);
	}

	public static Main launch() throws Exception {
		if (server == null)
			serve(new File(System.getProperty("stub.www")));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("0a0b") };
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Answers Main's sign-in request (1002) as the account service does; null: the user cancels. */
	public static void answerSignIn(Main main, String account) {
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		while (request.requestCode != Constant.REQUEST_SIGN_IN_LOGIN)
			request = shadowOf(main).getNextStartedActivityForResult();
		Intent data = new Intent();
		if (account != null)
			data.putExtra(AuthHuaweiId.EXTRA_DISPLAY_NAME, account);
		shadowOf(main).receiveResult(request.intent, account != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets background work (downloads, the update check) post to the main thread until done. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	@Test
	public void start() throws Exception {
		Main main = launch();
		answerSignIn(main, "Player");
		waitFor(() -> main.Lemon.tv_content.getText().length() > 0);
		waitFor(() -> main.getSharedPreferences(Main.StrPublishID, 0).getBoolean("finishstate", false));
		idle(5000);
		System.out.println("title: " + main.getTitle());
		print(main.getWindow().getDecorView(), "");
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				print(d.getWindow().getDecorView(), "dialog ");
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}

	static void print(View v, String prefix) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f)
			System.out.println(prefix + "view " + v.getResources().getResourceEntryName(v.getId()) + " "
					+ v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(prefix + "text: " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), prefix);
	}
}
