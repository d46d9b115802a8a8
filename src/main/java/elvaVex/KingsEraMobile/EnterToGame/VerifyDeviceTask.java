/*
 * Signs a device up as a guest: it sends a JSON-RPC "verification" call carrying the owner's
 * public key, token and device details, encrypted with a key derived from the token, and decrypts
 * the reply. From the key in the reply and owner.secret it computes a hashed session value. It
 * stores that value with the token and the guest flags in the "KingsEra_SF" preferences, then
 * opens the server list and finishes the owner. Non-200 replies show a server error dialog, and
 * network failures offer a retry.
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
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.Server.ServerListActivity;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;

class VerifyDeviceTask extends AsyncTask<Void, Void, Void> {
   /**
    * Supplies every input (keys, token, device fields, secret, guest name) and receives the
    * results: preferences, dialog dismissal and navigation.
    */
   final EnterToGameActivity owner;

   VerifyDeviceTask(EnterToGameActivity owner0) {
      owner = owner0;
   }

   protected Void signUpAsGuest(Void... uuu) {
	 StringBuffer respondBuffer = new StringBuffer();
	 // Each owner value is placed into the JSON text by %s as it stands, and the device fields go
	 // under params.options.
	 String requestString = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"verification\",\"params\":{\"key\":\"%s\",\"token\":\"%s\",\"options\":{\"IMEI\":\"%s\",\"deviceFactory\":\"%s\",\"deviceModel\":\"%s\",\"osType\":\"%s\",\"osVersion\":\"%s\",\"screenSize\":\"%s\"}}}",   owner.publicKey,owner.token,owner.deviceId,owner.deviceFactory,owner.deviceModel,owner.osType,owner.osVersion,owner.screenSize);
      try {
         // The same derived key encrypts the request and decrypts the reply, so both depend on
         // owner.token as it is here.
         String keyValue = RequestCipher.deriveKey(owner.token);
         String encodedRequest = RequestCipher.encrypt(requestString, keyValue);
         HttpResponse hr = ApiClient.postApiV1("https://www.kingsera.ir/devices_webservice.php?token=" + owner.token, encodedRequest, owner);
         // With a null response no branch runs and the task just returns null.
         if(hr != null){
         	StatusLine status = hr.getStatusLine();
            
            int statusCode = status.getStatusCode();
            if(statusCode == HttpStatus.SC_OK){
               HttpEntity entity = hr.getEntity();
               // The body is read line by line with newlines added back; decrypt strips all
               // whitespace anyway, so line breaks in the hex reply do no harm.
               BufferedReader bufReader = new BufferedReader(new InputStreamReader(entity.getContent()));
                try {
                String line;
                while ((line = bufReader.readLine()) != null) {
                	respondBuffer.append(line + "\n");
                }
                } finally {
                bufReader.close();
                }
                String respondStr = respondBuffer.toString().trim();
                // A valid reply is lower-case hex, which cannot contain the letters of "error", so
                // this only matches a plain-text reply from the server.
                if(respondStr.contains("error")){
                   if(owner.progressDialog != null){
               		owner.progressDialog.dismiss();
               	}
                   return null;
                }

                String decryptedRespond = RequestCipher.decrypt(respondStr, keyValue);
                // The key sits two "result" levels deep; if either level is missing, a
                // JSONException is thrown and only printed by the last catch.
                JSONObject jsonObject = new JSONObject(decryptedRespond).getJSONObject("result");
                String key = jsonObject.getJSONObject("result").getString("key");
                // session value: key ^ secret mod (2^127 - 1), then hashed
                BigInteger hugeKey = new BigInteger(key);
                BigInteger bigX = new BigInteger("170141183460469231731687303715884105727");
                // With secret 2 and key 5 this gives 25, hashed as "25"; with secret 0 it
                // is always 1, and a negative secret throws, which the last catch swallows.
                BigInteger sF = hugeKey.pow(owner.secret).mod(bigX);
                String sv = EnterToGameActivity.sha256Hex(sF.toString());
                
                owner.clearSavedPrefs();
                
                owner.prefs = owner.getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
                // Each value is committed on its own, so S_VALUE and T_VALUE are saved as the pair
                // the session value was derived from.
                owner.prefs.edit().putString("S_VALUE", sv).commit();
                owner.prefs.edit().putString("T_VALUE", owner.token).commit();
                owner.prefs.edit().putBoolean("FirstEnter", true).commit();
                owner.prefs.edit().putBoolean("userGuest", true).commit();
                owner.prefs.edit().putString("userGuestUserName", owner.guestUserName).commit();
                if(sv != null){
                   if(owner.progressDialog != null){
                   	owner.progressDialog.dismiss();
                   }
                   
                   Intent intent = new Intent(owner, ServerListActivity.class);
                   owner.startActivity(intent);
                   owner.finish();
                }
                if(owner.progressDialog != null){
                	owner.progressDialog.dismiss();
                }
             } else{
                // The dialog is posted to the UI thread because this code runs in doInBackground.
                owner.runOnUiThread(new ServerErrorDialog(this, statusCode));
             }

         }
      } catch(ClientProtocolException e){
         owner.runOnUiThread(new RetryConnectRunnable2(this));
      } catch(ConnectTimeoutException e){
         // Network and protocol failures lead to a retry; other failures end without a dialog.
         owner.runOnUiThread(new RetryConnectRunnable2(this));
      } catch(IOException e){
         owner.runOnUiThread(new RetryConnectRunnable2(this));
      } catch (Exception e) {
			e.printStackTrace();
		} 
      return null;
   }

   @Override
   protected void onPreExecute() {
   }

   @Override
   protected Void doInBackground(Void... uuu) {
      // All the work runs on the background thread, and the task's result is always null.
      return this.signUpAsGuest(uuu);
   }
}
