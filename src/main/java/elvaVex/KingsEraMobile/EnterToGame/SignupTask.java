/*
 * Submits the username, password and email typed into SabteNameActivity to the signup service in
 * the background. On success it fills shared activity fields (session key, secret, publicKey,
 * token, device data) and then calls startSecondTask; VerificationTask later reads publicKey,
 * token, secret and the device fields. The fixed constant string is both the RequestCipher key and
 * the modulus p for the exchange value. Failures go through SignupErrorRunnable,
 * SignupMessageRunnable, ServerCodeErrorRunnable or ConnectTimeoutRunnable, and the last of these
 * can rerun this task.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.os.AsyncTask;

import java.io.IOException;
import java.math.BigInteger;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.DeviceInfo;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class SignupTask extends AsyncTask<Void, Void, Void> {
	final SabteNameActivity owner;

	SignupTask(SabteNameActivity activity) {
		this.owner = activity;
	}

	protected void onPreExecute() {
	}

	protected Void doInBackground(Void... arg0) {
			try {
				// user input is quoted and escaped so it stays a valid JSON string
				String requesta = String.format(" {\"jsonrpc\":\"2.0\",\"method\":\"signup\",\"params\":{\"username\":%s,\"password\":%s,\"email\":%s,\"t\":\"%s\"}}", JSONObject.quote(owner.userNameInput.getText().toString()), JSONObject.quote(owner.passwordInput.getText().toString()), JSONObject.quote(owner.emailInput.getText().toString()), Long.valueOf(System.currentTimeMillis()));
				String responseString;
				// The same constant string is the cipher key for both the request and the
				// response.
				HttpResponse response = ApiClient.postRaw("http://www.game-service.example/devices_signup_service.php", RequestCipher.encrypt(requesta, "170141183460469231731687303715884105727"), owner);
				// A null response ends the task with no dialog and no state change.
				if(response!=null){
					// Decryption happens before the status is read, so every non-null response
					// body passes through decrypt.
					responseString = RequestCipher.decrypt(EntityUtils.toString(response.getEntity()), "170141183460469231731687303715884105727");
					int responseStatus = response.getStatusLine().getStatusCode();
					if (responseStatus == 200) {
						String errorString = ResponseErrorParser.parseResultMessage(responseString);
						// "No" from parseResultMessage means no error text was found; any other
						// string goes to SignupMessageRunnable.
						if (errorString.equals("No")) {
							JSONObject jObj = new JSONObject(responseString);
							int errorCode = jObj.getJSONObject("result").getInt("code");
							if (errorCode == 0) {
								jObj = jObj.getJSONObject("result").getJSONObject("result");
								// A success payload without key does nothing further.
								if (jObj.has("key")) {
									owner.savedSessionKey = jObj.getString("key");
									owner.pendingMessage = jObj.getString("message");
									// The exponent must stay in owner.secret, because
									// VerificationTask raises the server's key to this same value.
									owner.secret = owner.nextRandomNumber();
									// public value 2^secret mod p for the key exchange
									BigInteger g = new BigInteger("2");
									BigInteger p = new BigInteger("170141183460469231731687303715884105727");
									// BigInteger.pow takes an int exponent. For example, secret 6
									// with a small p of 11 gives 2^6 = 64, and 64 mod 11 = 9,
									// which would be sent as "9".
									BigInteger g_bigInt = g.pow(owner.secret).mod(p);
									owner.publicKey = g_bigInt.toString();
									owner.deviceId = DeviceInfo.getUniqueId(owner);
									owner.deviceModel = DeviceInfo.getModel();
									owner.deviceFactory = DeviceInfo.getManufacturer();
									owner.osType = "Android";
									owner.osVersion = DeviceInfo.getReleaseVersion();
									owner.screenSize = DeviceInfo.getScreenWidth(owner);
									// VerificationTask puts token in its URL and derives its
									// cipher key from it.
									owner.token = owner.savedSessionKey;
									// Six entries are added in a fixed order, and the list is not
									// cleared first, so a rerun of this task adds six more.
									owner.deviceOptions.add(owner.deviceId);
									owner.deviceOptions.add(owner.deviceModel);
									owner.deviceOptions.add(owner.deviceFactory);
									owner.deviceOptions.add(owner.osType);
									owner.deviceOptions.add(owner.osVersion);
									owner.deviceOptions.add(owner.screenSize);
									// Called from the background thread, only after all the shared
									// fields above have been set.
									owner.startSecondTask();
								}
							} else {
								// pendingMessage must be set before SignupErrorRunnable is posted,
								// because that runnable reads it to build its dialog.
								owner.pendingMessage = jObj.getJSONObject("result").getJSONObject("result").getString("message");
								owner.runOnUiThread(new SignupErrorRunnable(this));
							}
						} else {
							owner.runOnUiThread(new SignupMessageRunnable(this, errorString));
						}
					} else {
						// Any non-200 status, for example 503, is shown with its code, and the
						// dialog then closes the activity.
						owner.runOnUiThread(new ServerCodeErrorRunnable(this, responseStatus));
					}
				} //end of response!=null
			} catch (ClientProtocolException e) {
				// Protocol errors, connect timeouts and other I/O errors share one handler, which
				// first retries automatically.
				owner.runOnUiThread(new ConnectTimeoutRunnable(this));
			} catch (ConnectTimeoutException e) {
				owner.runOnUiThread(new ConnectTimeoutRunnable(this));
			} catch (IOException e1) { 
				owner.runOnUiThread(new ConnectTimeoutRunnable(this));
			} catch (Exception e) {
				// Other exceptions, such as JSON parse errors, are only printed, so the user gets
				// no feedback.
				e.printStackTrace();
			}
		return null;
	}
}
