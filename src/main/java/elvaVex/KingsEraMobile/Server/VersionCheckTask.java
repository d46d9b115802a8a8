/*
 * Asks the game server on an AsyncTask background thread for the latest app version and acts on
 * the reply. checkVersion posts an encrypted appVersion JSON-RPC request and decrypts a 200 reply.
 * It stores force_update and url on the activity, and when compareVersions returns 1 it picks an
 * update path by posting a dialog runnable or starting ApkDownloadTask. Error results and non-200
 * statuses post dialogs that end the activity, while protocol errors and connect timeouts post
 * RetryConnectionRunnable.
 */
package elvaVex.KingsEraMobile.Server;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.DeviceInfo;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

// Check app version on Server.
class VersionCheckTask extends AsyncTask<Void, Void, Void> {

	final ServerListActivity activity;

	VersionCheckTask(ServerListActivity serverlistactivity) {
		this.activity = serverlistactivity;
	}

	@SuppressLint("DefaultLocale")
	protected Void checkVersion(Void... params) {
		try {
			HttpResponse serverResponse = null;
			JSONObject serverJSONResponse = null;

			String message = "{\"jsonrpc\":\"2.0\",\"method\":\"appVersion\",\"params\":{\"os\":\"android\"}}";
			// The request is encrypted with serverKey, and the reply is decrypted with the same
			// key.
			message = RequestCipher.encrypt(message, ServerListActivity.serverKey);
			final String URL = "http://www.game-portal.example/devices_webservice.php?token=" + activity.token;
			serverResponse = ApiClient.postApiV1(URL, message, activity);

			final String serverMessage;
			// A null response ends the check with no dialog and leaves firstLaunch unchanged.
			if (serverResponse != null) {
				final int status = serverResponse.getStatusLine().getStatusCode();
				if (status == 200) {
					//Decrypt return message
					serverMessage = EntityUtils.toString(serverResponse.getEntity());
					final String decryptedServerMessage = RequestCipher.decrypt(serverMessage, ServerListActivity.serverKey);
					final String resultMessage = ResponseErrorParser.parseResultMessage(decryptedServerMessage);
					// "No" from the parser means no error was reported; any other text is shown to
					// the user as the error message.
					if (resultMessage.equals("No")) {
						
						serverJSONResponse = new JSONObject(decryptedServerMessage).getJSONObject("result").getJSONObject("result");

						String appVersion = serverJSONResponse.getString("version");
						
						activity.downloadStatus = serverJSONResponse.getString("force_update");
						activity.apkUrl = serverJSONResponse.getString("url");
						
						DeviceInfo cFunctionClass = new DeviceInfo(activity.getApplicationContext());
						String appCurrentVersion = cFunctionClass.getAppVersion();
						// Dots are stripped before the comparison, so 1.2.3 becomes 123.
						appVersion = appVersion.replace(".", "");

						/* Comparing device's version with server's version */
						if (elvaVex.KingsEraMobile.anim.VersionComparator.compareVersions(appVersion, appCurrentVersion.replace(".", "")) == 1) {
							/* Setting downloading action determined by server */ 
							if (activity.downloadStatus.equals("yes") && activity.apkUrl.length() > 0) { 								// first alert
								// firstLaunch is set false on both forced-update paths and true on
								// the silent-download and fallback paths; the choice-dialog path
								// leaves it to that dialog's buttons.
								activity.firstLaunch = false;
								activity.runOnUiThread(new UpdateDialogRunnable(this));
							} else if (activity.downloadStatus.equals("yes")
									&& activity.apkUrl.length() <= 0) {
								activity.firstLaunch = false;
								activity.runOnUiThread(new ShowDownloadDialogRunnable(this));
							} else if (activity.downloadStatus.equals("no")
									&& activity.apkUrl.length() > 0) {
								activity.firstLaunch = true;
								// With force_update "no" and a URL, the APK is downloaded with no
								// prompt from this class.
								new ApkDownloadTask(activity).execute();
							} else if (!appCurrentVersion.equals(appVersion)
									&& activity.downloadStatus
											.equals("no")
									&& activity.apkUrl.length() == 0) {
								// In this branch the dotless server version is compared with the
								// still-dotted current version.
								activity.runOnUiThread(new ShowUpdateChoiceRunnable(this));
							} else
								activity.firstLaunch = true;
						}
					} else {
						activity.runOnUiThread(new ShowErrorRunnable(this, resultMessage));
					}
				} else {
					activity.runOnUiThread(new ShowHttpErrorRunnable(this, status));
				}
			}

		} catch (ClientProtocolException ce) {
			ce.printStackTrace();
			// Only protocol errors and connect timeouts lead to a retry; every other exception,
			// including JSON and decryption failures, is just logged.
			activity.runOnUiThread(new RetryConnectionRunnable(this));

		} catch (ConnectTimeoutException ce) {
			activity.runOnUiThread(new RetryConnectionRunnable(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... params) {
		return checkVersion(params);
	}
}
