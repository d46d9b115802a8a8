/*
 * Background request that gets a store token and opens the coin store screen with it.
 * doInBackground encrypts a fixed request template with the stored secret key, posts it with the
 * stored token in the query, then decrypts the response and checks it with ResponseErrorParser.
 * When the parser returns "No" and the inner code is "0", AcountMarkaziActivity opens with the
 * token in its URL. A different parser result or a non-200 status goes to the UI thread as an
 * alert whose button finishes the activity.
 */
package elvaVex.KingsEraMobile.Features;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.RequestTemplates;
import elvaVex.KingsEraMobile.Setting.AcountMarkaziActivity;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class PurchaseTask extends AsyncTask<Void, Void, Void> {

    final FeaturesActivity activity;
    PurchaseTask(FeaturesActivity activity){
        this.activity = activity;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected Void doInBackground(Void... voids) {
        try{
            // The host is fixed and only the token varies; unlike UseFeatureTask, this URL does
            // not use serverUrl.
            final String pathname = String.format("http://www.game-portal.example/devices_webservice.php?token=%s", activity.token3);

            String encryptedReqeust = RequestCipher.encrypt(RequestTemplates.loginTokenRequest, activity.secretKey);
            HttpResponse response = ApiClient.postApiV1(pathname, encryptedReqeust, activity);
            if(response != null) {
                int status = response.getStatusLine().getStatusCode();
                // Only status 200 is read further; any other code goes to ServerErrorRunnable,
                // which shows the number.
                if (status == 200) {
                    String jsonResult = EntityUtils.toString(response.getEntity());
                    // The body must be decrypted with the same secret key used for the request
                    // before it can be parsed as JSON.
                    jsonResult = RequestCipher.decrypt(jsonResult, activity.secretKey);
                    String resultCode = ResponseErrorParser.parseResultMessage(jsonResult);
                    // The parser's return doubles as the error text: any value other than "No" is
                    // shown as the alert message.
                    if(resultCode.equals("No")){
                        JSONObject jobj = new JSONObject(jsonResult);
                        jobj = jobj.getJSONObject("result");
                        String code = jobj.getString("code");
                        // The token sits two levels deep under result.result and is read only when
                        // the outer result's code is "0".
                        if(code.equals("0")) {
                            jobj = jobj.getJSONObject("result");
                            String token = jobj.getString("token");

                            // Null-checked because purchaseDialog is assigned only by goBuyCoin.
                            if(activity.purchaseDialog != null)
                                activity.purchaseDialog.dismiss();
                            Intent browserIntent = new Intent(activity, AcountMarkaziActivity.class);
                            // The token goes into the store URL's query, and TITLE supplies the
                            // heading for the opened screen.
                            browserIntent.putExtra("URL", "http://www.game-portal.example/router.php?controller=store&stoken=" + token);
                            browserIntent.putExtra("TITLE", "خرید سکه");
                            activity.startActivity(browserIntent);
                        }
                    }
                    else
                        activity.runOnUiThread(new PurchaseErrorRunnable(this, resultCode));
                } else
                    activity.runOnUiThread(new ServerErrorRunnable(this, status));
            }

        } catch (ClientProtocolException e) {
        } catch (ConnectTimeoutException e) {
        } catch (IOException e) {
        } catch (Exception e){
            e.printStackTrace();
        }

        // The task has no result value; every outcome is delivered through runOnUiThread or the
        // started activity.
        return null;
    }
}
