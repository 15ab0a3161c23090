package com.example.multi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.Cursor;
import android.net.*;
import com.example.dao.DownloadDao;
import com.lemon.freecall.king.*;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class UpdateAPKTest {
	static final String P = "https://update.example/update/freecellking.apk";
	static final Uri U = Uri.parse("content://freecellking/freecellking");
	Context c = RuntimeEnvironment.getApplication();
	File www = new File(System.getProperty("stub.www"));
	byte[] apk;

	@Before
	public void setUp() throws Exception {
		apk = Files.readAllBytes(new File(www, "update/freecellking.apk").toPath());
	}

	@After
	public void tearDown() throws Exception {
		StartApp.serve(www);
		Main.uiinstance = null;
	}

	File f() {
		return new File(c.getExternalFilesDir(null), "freecellking.apk");
	}

	SharedPreferences sp() {
		return c.getSharedPreferences(Main.StrPublishID, 0);
	}

	boolean done() {
		return sp().getBoolean("finishstate", false);
	}

	int rows() {
		Cursor q = c.getContentResolver().query(U, null, null, null, null);
		int n = q.getCount();
		q.close();
		return n;
	}

	static void join(String p) throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(p))
				t.join();
	}

	/** Launches Main and waits for its update thread, the check it posts and the check's threads. */
	Main go() throws Exception {
		Main m = StartApp.launch();
		join("com.lemon.freecall.king.Main$");
		StartApp.idle(0);
		join("com.example.multi.UpdateAPK$");
		return m;
	}

	boolean installed(Main m) {
		for (Intent i; (i = shadowOf(m).getNextStartedActivity()) != null;)
			if (Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType())
					&& f().getPath().equals(i.getData().getPath()))
				return true;
		return false;
	}

	static File dir(int ver, byte[] a) throws Exception {
		File d = Files.createTempDirectory("up").toFile(), u = new File(d, "update");
		u.mkdir();
		Files.write(new File(u, "up_freecellking.xml").toPath(), ("<update><versioncode>" + ver + "</versioncode></update>").getBytes());
		if (a != null)
			Files.write(new File(u, "freecellking.apk").toPath(), a);
		return d;
	}

	/** A newer version comes over TLS (cleartext reaches no server), is downloaded whole, its rows cleared, installed; the day's check finished. */
	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		String proxy = System.clearProperty("http.proxyHost");
		Main m;
		try {
			m = go();
		} finally {
			System.setProperty("http.proxyHost", proxy);
		}
		assertArrayEquals(apk, Files.readAllBytes(f().toPath()));
		assertEquals(0, rows());
		assertTrue(installed(m));
		assertTrue(done());
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), m.Lemon.Getdate());
	}

	/** The same version downloads nothing; after a finished check the day's next start asks nothing. */
	@Test
	public void sameVersionThenNoSecondCheckThatDay() throws Exception {
		StartApp.serve(dir(1, null));
		go();
		assertTrue(done());
		assertFalse(f().exists());
		StartApp.serve(www);
		go();
		assertFalse(f().exists());
		sp().edit().putString("softupdate", "20000101").commit();
		go();
		assertTrue(f().exists());
	}

	/** Offline, an earlier whole, newer download is installed; not with rows left, old or no file. */
	@Test
	public void offlineInstallsEarlierWholeDownload() throws Exception {
		shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Files.write(f().toPath(), apk);
		sp().edit().putInt("apkvercode", 2).commit();
		assertTrue(installed(go()));
		new DownloadDao(c).save(P, Map.of(1, 0));
		assertFalse(installed(go()));
		new DownloadDao(c).delete(P);
		sp().edit().putInt("apkvercode", 1).commit();
		assertFalse(installed(go()));
		sp().edit().putInt("apkvercode", 2).commit();
		f().delete();
		assertFalse(installed(go()));
	}

	/** The provider's query, insert, update and delete through the ContentResolver, with their row ids and counts. */
	@Test
	public void providerQueryInsertUpdateDelete() {
		ContentResolver r = c.getContentResolver();
		ContentValues v = new ContentValues();
		v.put("path", "a");
		v.put("downloadlength", 5);
		v.put("threadid", 1);
		Uri a = r.insert(U, v);
		v.put("threadid", 2);
		Uri b = r.insert(U, v);
		assertEquals(ContentUris.parseId(a) + 1, ContentUris.parseId(b));
		v.clear();
		v.put("downloadlength", 9);
		assertEquals(1, r.update(U, v, "threadid=?", new String[] { "2" }));
		assertEquals(Map.of(1, 5, 2, 9), new DownloadDao(c).getData("a"));
		assertEquals(2, r.delete(U, "path=?", new String[] { "a" }));
		assertEquals(0, rows());
		assertNull(r.query(Uri.parse("content://freecellking/x"), null, null, null, null));
	}

	/** An interrupted download resumes from its rows; the server's copy differs in the done range. */
	@Test
	public void resumesInterruptedDownload() throws Exception {
		byte[] s = apk.clone();
		Arrays.fill(s, 0, 300, (byte) 0);
		StartApp.serve(dir(2, s));
		Files.write(f().toPath(), Arrays.copyOf(Arrays.copyOf(apk, 300), apk.length));
		new DownloadDao(c).save(P, Map.of(1, 300, 2, 0, 3, 0));
		Main m = go();
		assertArrayEquals(apk, Files.readAllBytes(f().toPath()));
		assertEquals(0, rows());
		assertTrue(installed(m));
	}

	/** An unreachable server leaves no rows and the check unfinished, so the next start retries. */
	@Test
	public void unreachableServerLeavesCheckUnfinished() throws Exception {
		StartApp.serve(www);
		StartApp.server.stop(0);
		go();
		assertEquals(0, rows());
		assertFalse(done());
		StartApp.serve(www);
		go();
		assertTrue(done());
	}
}
