package elvaVex.KingsEraMobile.SendTroops;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import elvaVex.KingsEraMobile.Constants;

/**
 * Fetches the captcha image for activity.captchaId with a plain POST (no body, no encryption) and
 * shows it; any other status than 200, or no reply, shows ServerErrorRunnable, which finishes the
 * screen.
 */
class CaptchaLoadTask extends AsyncTask<Void, Void, Void> {
	final CaptchaActivity activity;

	CaptchaLoadTask(CaptchaActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(Constants.URL_To_GET_CAPTCHA_Main
				+ activity.captchaId + Constants.URL_To_GET_CAPTCHA_Device);
		try {
			HttpResponse response = httpclient.execute(httppost);
			int status = response.getStatusLine().getStatusCode();
			if (status == 200) {
				InputStream is = response.getEntity().getContent();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				activity.runOnUiThread(new ImageLoadedUpdater(this, bitmap));
			} else {
				activity.runOnUiThread(new ServerErrorRunnable(this, status));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			activity.runOnUiThread(new ServerErrorRunnable(this, 0));
		} catch (IOException e) {
			// No reply came, so the dialog shows status 0.
			e.printStackTrace();
			activity.runOnUiThread(new ServerErrorRunnable(this, 0));
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}
}
