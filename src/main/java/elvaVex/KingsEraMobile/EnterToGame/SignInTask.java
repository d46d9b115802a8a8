/*
 * Sends the username and password typed into VerificationActivity as an encrypted JSON-RPC signin
 * call on a background thread. On success it fills the activity fields that the later verification
 * request reads. The reply is decrypted and checked first for an error message, then for
 * result.code 0 and a key. The key, a fresh random exponent, its power of 2 modulo 2^127-1 and the
 * device details are then stored on the activity before startLoadTask is called. Server refusals
 * and non-200 replies are posted to the UI thread as SignIn dialogs; network failures go to
 * SignInTimeoutRunnable, which may start a new task.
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

class SignInTask extends AsyncTask<Void, Void, Void> {
	/**
	 * The owning screen: the task reads its two input fields and writes every sign-in result back
	 * into its fields.
	 */
	final VerificationActivity activity;

	SignInTask(final VerificationActivity activity) {
		this.activity = activity;
	}

	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... params) {
		return this.signIn(params);
	}

	// Escapes a value for use inside a JSON string literal.
	private static String escapeJson(Object value) {
		// quote wraps the text in double quotes and escapes it, so cutting off the first and last
		// characters leaves the escaped body; an input of ab"c yields ab\"c. A null value becomes
		// the text null.
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

	protected Void signIn(Void... params) {
		try {
			try {
				// The JSON text is encrypted by RequestCipher, with the same numeric literal that
				// later serves as the modulus as its second argument. The t parameter carries the
				// current time in milliseconds. Escaping keeps a quote typed by the user from
				// ending the JSON string early.
				HttpResponse response = ApiClient
						.postApiV1Query(
								"http://www.server.example/devices_signup_service.php",
								RequestCipher
										.encrypt(String
												.format(" {\"jsonrpc\":\"2.0\",\"method\":\"signin\",\"params\":{\"username\":\"%s\",\"password\":\"%s\",\"t\":\"%s\"}}",
														escapeJson(this.activity.userNameInput.getText()), escapeJson(this.activity.passwordInput
																.getText()), System
																.currentTimeMillis()),
										"170141183460469231731687303715884105727"), this.activity);

				// A null response leaves the activity unchanged and shows no dialog.
				if (response != null) {
					// The body is decrypted with the same literal that was used for encryption,
					// before the status code is examined.
					String str = RequestCipher.decrypt(
							EntityUtils.toString(response.getEntity()), "170141183460469231731687303715884105727");
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == 200) {
						// The code treats the string "No" as "no error"; any other string is error
						// text for SignInMessageRunnable.
						String errorMessage = ResponseErrorParser.parseResultMessage(str);
						if (errorMessage.equals("No")) {
							JSONObject json = new JSONObject(str);
							// A result.code of 0 means success; any other code takes the message
							// from result.result and shows it through SignInErrorRunnable.
							if (json
									.getJSONObject("result")
									.getInt("code") == 0) {
								JSONObject jsonResult = json
										.getJSONObject("result")
										.getJSONObject("result");

								// A successful reply without a key changes nothing and shows no
								// dialog.
								if (jsonResult.has("key")) {

									this.activity.savedSessionKey = jsonResult.getString("key");
									this.activity.pendingMessage = jsonResult.getString("message");
									// secret is the private exponent of a Diffie-Hellman exchange
									// over p. The value 2^secret mod p becomes publicKey, which
									// VerifyTask sends and later pairs with the server's key.
									this.activity.secret = this.activity.nextRandomNumber();

									BigInteger G = new BigInteger("2");
									// mersene number (2^127 -1)
									BigInteger p = new BigInteger(
											"170141183460469231731687303715884105727");

									// BigInteger.pow needs a non-negative int exponent. For
									// example, secret 10 gives 1024, which mod p stays 1024
									// because it is below p.
									BigInteger bigResult = G.pow(
											this.activity.secret).mod(p);

									this.activity.publicKey = bigResult.toString();
									this.activity.deviceId = DeviceInfo
											.getUniqueId(this.activity);
									this.activity.deviceModel = DeviceInfo
											.getModel();
									this.activity.deviceFactory = DeviceInfo
											.getManufacturer();
									this.activity.osType = "Android";
									this.activity.osVersion = DeviceInfo
											.getReleaseVersion();
									this.activity.screenSize = DeviceInfo
											.getScreenWidth(this.activity);
									// token and savedSessionKey hold the same key; VerifyTask puts
									// token in its URL and derives its cipher key from it.
									this.activity.token = this.activity.savedSessionKey;
									// Six values are appended in this order: id, model,
									// manufacturer, OS type, OS version and screen width. They are
									// added after whatever the list already holds.
									this.activity.deviceOptions.add(this.activity.deviceId);
									this.activity.deviceOptions.add(this.activity.deviceModel);
									this.activity.deviceOptions.add(this.activity.deviceFactory);
									this.activity.deviceOptions
											.add(this.activity.osType);
									this.activity.deviceOptions.add(this.activity.osVersion);
									this.activity.deviceOptions.add(this.activity.screenSize);

									// startLoadTask runs here on the background thread, after
									// every field above has been set.
									this.activity.startLoadTask();
								}

							} else {
								this.activity.pendingMessage = json
										.getJSONObject("result")
										.getJSONObject("result")
										.getString("message");
								// pendingMessage must be set before posting, because
								// SignInErrorRunnable reads it only when it runs.
								this.activity.runOnUiThread(new SignInErrorRunnable(
										this));
							}

						} else {

							this.activity.runOnUiThread(new SignInMessageRunnable(this,
									errorMessage));
						}

					} else {
						this.activity.runOnUiThread(new SignInStatusRunnable(this, statusCode));
					}

				}
			} catch (ClientProtocolException e) {
				// Protocol errors, connect timeouts and other IOExceptions all lead to
				// SignInTimeoutRunnable, which either retries or asks the user.
				this.activity.runOnUiThread(new SignInTimeoutRunnable(this));
			}

		} catch (ConnectTimeoutException cte) {
			this.activity.runOnUiThread(new SignInTimeoutRunnable(this));

		} catch (IOException ex) {
			this.activity.runOnUiThread(new SignInTimeoutRunnable(this));
		} catch (Exception e) {
			// Any other failure, such as malformed JSON or a missing field, is only printed, and
			// no dialog appears.
			e.printStackTrace();
		}
		return null;
	}
}
