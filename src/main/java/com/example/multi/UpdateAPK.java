package com.example.multi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Xml;

import com.example.dao.DownloadDao;

/**
 * Daily update check: reads the server's version file and, when it is newer, downloads the APK in
 * several resumable parts, then starts its installation.
 */
public class UpdateAPK {
	private static final int THREADS = 3;
	private static final String KEY_FINISH = "finishstate";
	private static final String KEY_VER = "apkvercode";
	public String urlfilename, apkname, strPublishID, updateurl;
	private Context context;

	public UpdateAPK(Context context) {
		this.context = context;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The installed versionCode, or -1 when it can't be read. */
	public int getVerCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return -1;
		}
	}

	/** Whether today's check has finished (false when never stored). */
	public boolean Getfinishstate() {
		return prefs().getBoolean(KEY_FINISH, false);
	}

	/**
	 * Runs the check in a new thread and returns at once. The finished flag is cleared first and set
	 * again only when the check completes; on any failure it stays cleared so the check is retried.
	 */
	public void getServerVer() {
		prefs().edit().putBoolean(KEY_FINISH, false).commit();
		new Thread() {
			public void run() {
				try {
					int serverVer = readServerVer();
					if (serverVer > getVerCode()) {
						download(serverVer);
						getInstall(getVerCode(), true);
					}
					prefs().edit().putBoolean(KEY_FINISH, true).commit();
				} catch (Exception e) {
					// unreachable server or failed part: the check stays unfinished
				}
			}
		}.start();
	}

	/**
	 * Starts installing the downloaded APK if it is whole (file exists, no download rows left) and
	 * its recorded version is above verCode. flag tells where the call comes from: true when this
	 * check has just completed the file, false when looking for a file an earlier run left (offline);
	 * the conditions are the same either way. Returns whether the installer was started.
	 */
	public boolean getInstall(int verCode, boolean flag) {
		try {
			File file = apkFile();
			if (!file.isFile() || !new DownloadDao(context).getData(updateurl + apkname).isEmpty())
				return false;
			if (prefs().getInt(KEY_VER, 0) <= verCode)
				return false;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(strPublishID, Context.MODE_PRIVATE);
	}

	private File apkFile() {
		File dir = context.getExternalFilesDir(null);
		return new File(dir != null ? dir : context.getFilesDir(), apkname);
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestProperty("Accept-Encoding", "identity"); // lengths and ranges in raw bytes
		return conn;
	}

	/** Reads the versioncode from the server's XML file. */
	private int readServerVer() throws Exception {
		HttpURLConnection conn = open(updateurl + urlfilename);
		try {
			InputStream in = conn.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "versioncode".equals(parser.getName()))
					return Integer.parseInt(parser.nextText().trim());
			}
			throw new IOException("no versioncode");
		} finally {
			conn.disconnect();
		}
	}

	/** Downloads the APK in THREADS parts, resuming from saved rows; throws unless the file is whole. */
	private void download(int serverVer) throws Exception {
		final String path = updateurl + apkname;
		HttpURLConnection conn = open(path);
		final int length = conn.getContentLength();
		conn.disconnect();
		if (length <= 0)
			throw new IOException("unknown length");
		final File file = apkFile();
		final DownloadDao dao = new DownloadDao(context);
		Map<Integer, Integer> done = dao.getData(path);
		if (done.isEmpty() && file.length() == length && prefs().getInt(KEY_VER, 0) == serverVer)
			return; // already whole from an earlier check
		if (!done.isEmpty() && (done.size() != THREADS || file.length() != length)) {
			dao.delete(path); // rows of another file: start over
			done.clear();
		}
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.setLength(length);
		}
		if (done.isEmpty()) {
			for (int i = 1; i <= THREADS; i++)
				done.put(i, 0);
			dao.save(path, done);
		}
		int block = (length + THREADS - 1) / THREADS;
		final boolean[] ok = new boolean[THREADS];
		Thread[] threads = new Thread[THREADS];
		for (int i = 0; i < THREADS; i++) {
			final int id = i + 1, start = i * block, end = Math.min(start + block, length) - 1;
			final int already = done.containsKey(id) ? done.get(id) : 0;
			threads[i] = new Thread() {
				public void run() {
					ok[id - 1] = fetchPart(dao, path, file, id, start, end, already);
				}
			};
			threads[i].start();
		}
		for (Thread t : threads)
			t.join();
		for (boolean b : ok)
			if (!b)
				throw new IOException("part failed");
		prefs().edit().putInt(KEY_VER, serverVer).commit();
		dao.delete(path);
	}

	/** Fetches bytes start..end (inclusive) from start + done on, keeping the row up to date. */
	private boolean fetchPart(DownloadDao dao, String path, File file, int id, int start, int end, int done) {
		int size = end - start + 1;
		if (done >= size)
			return true;
		HttpURLConnection conn = null;
		try {
			conn = open(path);
			conn.setRequestProperty("Range", "bytes=" + (start + done) + "-" + end);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
				return false;
			try (InputStream in = conn.getInputStream(); RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
				raf.seek(start + done);
				byte[] buf = new byte[8192];
				int n;
				while (done < size && (n = in.read(buf)) != -1) {
					n = Math.min(n, size - done);
					raf.write(buf, 0, n);
					done += n;
					dao.update(path, id, done);
				}
			}
			return done == size;
		} catch (Exception e) {
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
