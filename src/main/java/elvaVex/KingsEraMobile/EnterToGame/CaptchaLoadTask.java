/*
 * Loads the registration captcha off the UI thread. On status 200 it decodes the body into a
 * Bitmap and posts it to SetBitmapRunnable; on any other status it posts the code to
 * ImageErrorRunnable. With no response, or after a ClientProtocolException or IOException, it only
 * returns, so the screen gets no update.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;

import elvaVex.KingsEraMobile.support.ApiClient;

/**
 * Fetches the captcha image for owner.captchaCode and shows it, or shows the HTTP status in a
 * dialog whose button closes the registration screen.
 */
class CaptchaLoadTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Supplies captchaCode for the request and runOnUiThread for every screen update.
	 */
	final SabteNameActivity owner;

	CaptchaLoadTask(SabteNameActivity activity) {
		this.owner = activity;
	}

	protected void onPreExecute() {
	}

	protected Void doInBackground(Void... params) {
		try {
			// captchaCode is read here on the background thread, so it must be set before execute.
			// The body is empty.
			HttpResponse response = ApiClient.postRaw("http://www.game-server.example/mobile_signup.php?action=getCaptcha&key=" + owner.captchaCode, "", owner);
			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					InputStream is = response.getEntity().getContent();
					// BitmapFactory.decodeStream returns null for bytes it cannot decode, and that
					// null is passed on as is.
					Bitmap captchaBitmap = BitmapFactory.decodeStream(is);
					is.close();
					owner.runOnUiThread(new SetBitmapRunnable(this, captchaBitmap));
				} else {
					owner.runOnUiThread(new ImageErrorRunnable(this, statusCode));
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
