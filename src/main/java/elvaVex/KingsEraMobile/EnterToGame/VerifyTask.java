/*
 * Completes device registration on a background thread. It sends the public key, token and device
 * details set by SignInTask as an encrypted JSON-RPC verification call. The server's key is raised
 * to the activity's secret modulo 2^127-1, hashed by sha256Hex and saved with the token in private
 * preferences. On success the entry screen and this activity are finished and the server list
 * opens. Errors are shown through the Verify dialogs, and network failures go to
 * VerifyTimeoutRunnable, which can start a new task.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.Server.ServerListActivity;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class VerifyTask extends AsyncTask<Void, Void, Void> {

	/**
	 * publicKey, token, secret and the device fields must already be filled before execute; this
	 * task reads them and writes the preferences.
	 */
	final VerificationActivity activity;

	VerifyTask(final VerificationActivity activity) {
		this.activity = activity;
	}

	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... params) {
		return this.verify(params);
	}

	protected Void verify(Void... params) {
		StringBuffer sb = new StringBuffer();
		// Values are inserted without escaping, so none may contain a double quote or backslash if
		// the JSON is to stay valid. A null field becomes the text null.
		String x = String
				.format("{\"jsonrpc\":\"2.0\",\"method\":\"verification\",\"params\":{\"key\":\"%s\",\"token\":\"%s\",\"options\":{\"IMEI\":\"%s\",\"deviceFactory\":\"%s\",\"deviceModel\":\"%s\",\"osType\":\"%s\",\"osVersion\":\"%s\",\"screenSize\":\"%s\"}}}",
						this.activity.publicKey, this.activity.token, this.activity.deviceId,
						this.activity.deviceFactory, this.activity.deviceModel, this.activity.osType, this.activity.osVersion,
						this.activity.screenSize);

			try {

				// The cipher key is derived from the token, and the same token is also sent in the
				// URL query.
				String encryptedstr = RequestCipher.encrypt(x,
						RequestCipher.deriveKey(this.activity.token));

				HttpResponse response = ApiClient
						.postApiV1(
								"http://www.server.example/devices_webservice.php?token="
										+ this.activity.token, encryptedstr,
								this.activity);

				if (response != null) {
					int responcode = response.getStatusLine().getStatusCode();
					if (responcode == 200) {
						HttpEntity entity = response.getEntity();

						// The body is read line by line with a newline appended to each line, then
						// trimmed, so inner line breaks are kept and the trailing one is dropped.
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(entity.getContent()));

						String line = null;

						try {
							while ((line = reader.readLine()) != null) {
								sb.append(line + "\n");
							}
						} finally {
							reader.close();
						}

						String resultString = sb.toString().trim();
						// A body containing the word error is treated as an unencrypted error
						// reply; any other body is decrypted with the token-derived key.
						if (!resultString.contains("error")) {
							String decryptedstring = RequestCipher.decrypt(resultString,
									RequestCipher.deriveKey(this.activity.token));
							// The string "No" means no error; any other text is shown by
							// VerifyMessageRunnable without finishing the activity.
							String errorMessage = ResponseErrorParser.parseResultMessage(decryptedstring);
							if (errorMessage.equals("No")) {
								JSONObject json = new JSONObject(decryptedstring);
								String s = json.getJSONObject("result")
										.getJSONObject("result")
										.getString("key");
								BigInteger key = new BigInteger(s);
								// mersene number (2^127 -1)
								BigInteger p = new BigInteger(
										"170141183460469231731687303715884105727");

								// Raises the server's number to the same secret used for
								// publicKey, so both sides reach 2^(ab) mod p. For example, with p
								// 23, server key 8 and secret 3, 8^3 mod 23 is 6.
								BigInteger gg = key.pow(
										this.activity.secret).mod(p);
								String sValue = VerificationActivity.sha256Hex(gg.toString());
								// Three separate commits store the hash, the token and the
								// FirstEnter flag in the KingsEra_SF file; each commit writes
								// synchronously on this background thread.
								this.activity.prefs = this.activity.getSharedPreferences(
										"KingsEra_SF", Context.MODE_PRIVATE);
								this.activity.prefs.edit().putString("S_VALUE", sValue).commit();
								this.activity.prefs.edit().putString("T_VALUE", this.activity.token)
										.commit();
								this.activity.prefs.edit().putBoolean("FirstEnter", true).commit();
								// Only a non-null hash leads to the server list; otherwise the
								// method falls through and returns without any dialog.
								if (sValue != null) {
									if (this.activity.progressDialog != null)
										this.activity.progressDialog.dismiss();

									this.activity.prefs.edit().putBoolean("userGuest", false).commit();

									Intent intent = new Intent(this.activity,
											ServerListActivity.class);

									// The static instance must be set here, or the
									// NullPointerException is caught below and only printed.
									EnterToGameActivity.instance.finish();
									this.activity.startActivity(intent);

									this.activity.finish();

									return null;
								}

							} else

							{
								this.activity.runOnUiThread(new VerifyMessageRunnable(
										this, errorMessage));
							}
						} else {
							// A plain error reply: the dialog closes and the user is told.
							if (this.activity.progressDialog != null)
								this.activity.progressDialog.dismiss();
							this.activity.runOnUiThread(new VerifyMessageRunnable(this,
									"Error in server connection."));
						}

					} else {
						// A non-200 status shows the code, and that dialog's button finishes the
						// activity.
						this.activity.runOnUiThread(new VerifyStatusRunnable(this,
								responcode));
					}

				}
			} catch (ClientProtocolException e) {
				// Protocol errors, connect timeouts and other IOExceptions all go to
				// VerifyTimeoutRunnable.
				this.activity.runOnUiThread(new VerifyTimeoutRunnable(this));
			}
		 catch (
				ConnectTimeoutException cte) {
			this.activity.runOnUiThread(new VerifyTimeoutRunnable(this));
		} catch (IOException ex) {
			this.activity.runOnUiThread(new VerifyTimeoutRunnable(this));
		} catch (Exception e) {
			// Other failures, such as a missing JSON field or a malformed number for BigInteger,
			// are only printed.
			e.printStackTrace();
		}
		return null;
	}
}
