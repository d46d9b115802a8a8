/*
 * Downloads the APK at the activity's apkUrl on an AsyncTask background thread and writes it to
 * kingsera.apk in the external storage root, replacing any earlier file of that name.
 * doInBackground hands off to downloadApk, which streams the response body to disk. Only after the
 * file is fully written and closed does it post DownloadCompleteRunnable to the UI thread to start
 * installation. Any exception ends the task with no install step, and the finally block releases
 * the stream, the file and the connection.
 */
package elvaVex.KingsEraMobile.Server;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

// Download APK File from webservice and save it
public class ApkDownloadTask extends AsyncTask<Void, Void, Void> {

	final ServerListActivity activity;

	public ApkDownloadTask(ServerListActivity serverListActivity) {
		this.activity = serverListActivity;
	}

	protected Void downloadApk(Void... params) {
		HttpURLConnection c = null;
		FileOutputStream f = null;
		InputStream in = null;
		try {
			URL url = new URL(activity.apkUrl);

			c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(false);
			// Connecting before the output file is opened means a failed connection throws before
			// any existing kingsera.apk is truncated.
			c.connect();

			// download the file
			File sdcard = Environment.getExternalStorageDirectory();
			File file = new File(sdcard, "kingsera.apk");

			f = new FileOutputStream(file);

			in = c.getInputStream();

			// getContentLength gives the byte count from the response header, or -1 when the
			// server sends none.
			activity.totalMegaBytes = c.getContentLength();

			byte[] buffer = new byte[1024];
			int len1 = 0;
			while ((len1 = in.read(buffer)) > 0) {
				f.write(buffer, 0, len1);
			}
			// Closing here flushes the file before installation is triggered; the second close in
			// finally has no effect on an already-closed stream.
			f.close();

			activity.runOnUiThread(new DownloadCompleteRunnable(this));

		} catch (MalformedURLException me) {
			me.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		} catch (Exception e) {
		} finally {
			closeQuietly(in);
			closeQuietly(f);
			if (c != null) {
				c.disconnect();
			}
		}
		return null;
	}

	private static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return downloadApk(params);
	}
}
