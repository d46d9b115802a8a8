/*
 * Completes signup by sending the publicKey, token and device data that SignupTask stored on
 * SabteNameActivity to the device web service, then turning the reply into a stored shared value.
 * The request is encrypted under a key derived from token. The reply is read line by line,
 * decrypted with the same derived key, and its result.result.key is raised to the activity's
 * secret modulo the same constant p that SignupTask uses. The sha256Hex form of that value and the
 * token are saved in prefs, and the flow moves on to PinEnterActivity while closing both signup
 * screens.
 */
package elvaVex.KingsEraMobile.EnterToGame;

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

import elvaVex.KingsEraMobile.Pin.PinEnterActivity;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;

class VerificationTask extends AsyncTask<Void, Void, Void> {
	final SabteNameActivity owner;

	VerificationTask(SabteNameActivity activity) {
		this.owner = activity;
	}

	protected void onPreExecute() {
	}

	protected Void doInBackground(Void... arg0) {
		String responseString2;
		StringBuffer stringBuffer = new StringBuffer();
		int lang = 0;

		// String.format writes unset fields as the text null, so this task must run after
		// SignupTask has filled them.
		String verificationRequest = String.format(
				"{\"jsonrpc\":\"2.0\",\"method\":\"verification\",\"params\":{\"key\":\"%s\",\"token\":\"%s\",\"options\":{\"IMEI\":\"%s\",\"deviceFactory\":\"%s\",\"deviceModel\":\"%s\",\"osType\":\"%s\",\"osVersion\":\"%s\",\"screenSize\":\"%s\"}}}", owner.publicKey, owner.token, owner.deviceId, owner.deviceFactory, owner.deviceModel, owner.osType, owner.osVersion, owner.screenSize);
		try {
			// The cipher key comes from token, not from SignupTask's fixed constant, and the same
			// derivation later decrypts the reply.
			String G_key = RequestCipher.deriveKey(owner.token);
			String encryptedVerification = RequestCipher.encrypt(verificationRequest, G_key);
            // token is appended to the query string as is.
            HttpResponse response_gateWay = ApiClient.postApiV1("http://www.game-service.example/devices_webservice.php?token=" +  owner.token, encryptedVerification, owner);
            // A null response ends the task silently and leaves progressDialog showing.
            if(response_gateWay!=null){
				int responseStatus = response_gateWay.getStatusLine().getStatusCode();
				if (responseStatus == 200) {
					HttpEntity responseEntity = response_gateWay.getEntity();
					BufferedReader reader = new BufferedReader(new InputStreamReader(responseEntity.getContent()));
					try {
					// Each line gets a trailing newline and the whole result is then trimmed, so
					// only the outer whitespace is lost.
					while (true) {
						String string = reader.readLine();
						if (string == null) {
							break;
						}
						stringBuffer.append(new StringBuilder(String.valueOf(string)).append("\n").toString());
					}
					} finally {
						// Closing in finally releases the entity stream even if readLine throws.
						reader.close();
					}
					String responseString_gate = stringBuffer.toString().trim();
					// A raw reply containing the text "error" skips decryption and shows no
					// dialog; only progressDialog is dismissed below.
					if (!responseString_gate.contains("error")) {
						String decryptedString = RequestCipher.decrypt(responseString_gate, RequestCipher.deriveKey(owner.token));
						JSONObject jsonObj = new JSONObject(decryptedString);
						jsonObj = jsonObj.getJSONObject("result");
						// pwd must be a decimal number string; new BigInteger throws
						// NumberFormatException on anything else, and that lands in the generic
						// catch.
						String pwd = jsonObj.getJSONObject("result").getString("key");
						// shared secret: serverKey^secret mod p
						BigInteger key = new BigInteger(pwd);
						// secret must still be the value SignupTask used to build publicKey,
						// because a rerun of SignupTask replaces both.
						lang = owner.secret;
						BigInteger p2 = new BigInteger("170141183460469231731687303715884105727");
						// For example, server key 8, secret 6 and p 11 give 8^6 = 262144, and
						// 262144 mod 11 = 3.
						responseString_gate = key.pow(lang).mod(p2).toString();
						// Only the hash from sha256Hex is stored, not the raw shared value.
						responseString2 = SabteNameActivity.sha256Hex(responseString_gate);
						// clearPreferences runs before the three writes, so whatever it removes
						// cannot erase S_VALUE, T_VALUE or FirstEnter, and each write commits
						// separately.
						owner.clearPreferences();
						owner.prefs.edit().putString("S_VALUE", responseString2).commit();
						owner.prefs.edit().putString("T_VALUE", owner.token).commit();
						owner.prefs.edit().putBoolean("FirstEnter", true).commit();
						// When sha256Hex returns null, the user stays on this screen and only
						// progressDialog is dismissed below.
						if (responseString2 != null) {
							if (owner.progressDialog != null) {
								owner.progressDialog.dismiss();
							}
							owner.prefs.edit().putBoolean("userGuest", false).commit();
							Intent intent = new Intent(owner, PinEnterActivity.class);
							intent.putExtra("SourceActivity", "SNA");
							owner.startActivity(intent);
							// The static EnterToGameActivity.instance is finished together with
							// this activity, so neither screen remains behind PinEnterActivity.
							EnterToGameActivity.instance.finish();
							owner.finish();
						}
					}
					// Reached on every 200 path, including after the success branch, where dismiss
					// is called a second time.
					if (owner.progressDialog != null) {
						owner.progressDialog.dismiss();
					}

				} else {
					// A non-200 status is shown with its code, and the activity closes once the
					// user confirms.
					owner.runOnUiThread(new VerificationErrorRunnable(this, responseStatus));
				}
			}
			
		} catch (ClientProtocolException e) {
			// All network failures go to VerificationTimeoutRunnable, which retries automatically
			// up to its limit.
			owner.runOnUiThread(new VerificationTimeoutRunnable(this));
		} catch (ConnectTimeoutException e) {
			owner.runOnUiThread(new VerificationTimeoutRunnable(this));
		} catch (IOException e1) {
			owner.runOnUiThread(new VerificationTimeoutRunnable(this));
		} catch (Exception e) {
			// Other exceptions, including JSON or number parsing errors, are only printed.
			e.printStackTrace();
		}
		return null;
	}
}
