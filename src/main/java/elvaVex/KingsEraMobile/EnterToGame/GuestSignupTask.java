package elvaVex.KingsEraMobile.EnterToGame;

import android.annotation.SuppressLint;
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

class GuestSignupTask extends AsyncTask<Void, Void, Void> {
	final EnterToGameActivity owner;

	GuestSignupTask(EnterToGameActivity activity) {
		this.owner = activity;
	}

	protected void onPreExecute() {
	}

	@SuppressLint("DefaultLocale")
	protected Void doInBackground(Void... params) {
		
		String requesta;
		String responseString;
		try {
			requesta = String.format(" {\"jsonrpc\":\"2.0\",\"method\":\"signupAsGuest\",\"params\":{\"t\":\"%s\"}}", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
			HttpResponse response = ApiClient.postRaw("http://www.game-service.example/devices_signup_service.php", RequestCipher.encrypt(requesta, "170141183460469231731687303715884105727"), owner);
			if(response != null){
				responseString = RequestCipher.decrypt(EntityUtils.toString(response.getEntity()), "170141183460469231731687303715884105727");
             
			
			int responseStatus = response.getStatusLine().getStatusCode();
			if (responseStatus == 200) {
				String errorString = ResponseErrorParser.parseResultMessage(responseString);
				if (errorString.equals("No")) {
					JSONObject jObj = new JSONObject(responseString);
					int errorCode = jObj.getJSONObject("result").getInt("code");
					if (errorCode == 0) {
						jObj = jObj.getJSONObject("result").getJSONObject("result");
						if (jObj.has("key")) {
							owner.savedUserName = jObj.getString("key");
							owner.pendingMessage = jObj.getString("username");
							owner.savedSessionKey = jObj.getString("message");
							owner.loginState = owner.nextRandomNumber();
							// public value 2^secret mod p for the key exchange
							BigInteger g = new BigInteger("2");
							BigInteger p = new BigInteger("170141183460469231731687303715884105727");
							BigInteger g_bigInt = g.pow(owner.loginState).mod(p);
							owner.savedRegion = g_bigInt.toString();
							owner.savedPassword = DeviceInfo.getUniqueId(owner);
							owner.savedToken = DeviceInfo.getModel();
							owner.savedServerUrl = DeviceInfo.getManufacturer();
							owner.savedEmail = "Android";
							owner.savedGuestName = DeviceInfo.getReleaseVersion();
							owner.savedLanguage = DeviceInfo.getScreenWidth(owner);
							owner.savedCaptcha = owner.savedUserName;
							owner.serverList.add(owner.savedPassword);
							owner.serverList.add(owner.savedToken);
							owner.serverList.add(owner.savedServerUrl);
							owner.serverList.add(owner.savedEmail);
							owner.serverList.add(owner.savedGuestName);
							owner.serverList.add(owner.savedLanguage);
							owner.startLoadTask();
						}
					} else {
						owner.savedSessionKey = jObj.getJSONObject("result").getJSONObject("result").getString("message");
						owner.runOnUiThread(new ActivityErrorRunnable(this));
					}
				} else {
					owner.runOnUiThread(new ActivityMessageRunnable(this, errorString));
				}
			} else {
				owner.runOnUiThread(new ActivityStatusRunnable(this, responseStatus));
			}
		  } 
		}catch (ClientProtocolException e) {
			owner.runOnUiThread(new ActivityTimeoutRunnable(this));
		} catch (ConnectTimeoutException e) {
			owner.runOnUiThread(new ActivityTimeoutRunnable(this));
		} catch (IOException e1) {
			owner.runOnUiThread(new ActivityTimeoutRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
