package elvaVex.KingsEraMobile.Server;

import android.os.AsyncTask;
import android.os.Environment;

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
		try {
			URL url = new URL(activity.apkUrl);

			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(true);
			c.connect();

			// download the file
			File sdcard = Environment.getExternalStorageDirectory();
			File file = new File(sdcard, "kingsera.apk");

			FileOutputStream f = new FileOutputStream(file);

			InputStream in = c.getInputStream();

			activity.totalMegaBytes = c.getContentLength();

			byte[] buffer = new byte[1024];
			int len1 = 0;
			while ((len1 = in.read(buffer)) > 0) {
				f.write(buffer, 0, len1);
			}
			f.close();

			activity.runOnUiThread(new DownloadCompleteRunnable(this));

		} catch (MalformedURLException me) {
			me.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return downloadApk(params);
	}
}
