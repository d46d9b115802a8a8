/*
 * Fetches one page of market offers off the UI thread and passes the outcome to runnables posted
 * on the UI thread. The request is a JSON-RPC "offers" call carrying the activity's city, filter
 * and page. It is encrypted with sValue and posted with tValue as the token, and the reply is
 * decrypted with the same sValue. On success each row becomes an OfferDetails appended to the list
 * for the current filter, and OffersListUpdater rebinds the view. Error replies, non-200 status
 * codes and exceptions each post their own dialog runnable.
 */
package elvaVex.KingsEraMobile.Market;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

@SuppressLint("NewApi")
class OffersLoadTask extends AsyncTask<Void, Void, Void> {
	final MarketOffersListOpratorActivity activity;

	OffersLoadTask(MarketOffersListOpratorActivity activity) {
		this.activity=activity;
	}

	@SuppressLint("DefaultLocale") protected Void doInBackground(Void... result) {
		JSONObject data;
		// Every parameter is formatted with %s, so each value is sent as a quoted string; for
		// example page 2 becomes "2".
		String message=String.format("{\"jsonrpc\":\"2.0\",\"method\":\"offers\",\"params\":{\"cityId\":\"%s\",\"type\":\"%s\",\"page\":\"%s\"}}",activity.cityId,activity.offerFilter, activity.page);
		HttpResponse response = null;
		try {
			String encryptedMessage= RequestCipher.encrypt(message, activity.sValue);
			response = ApiClient
					.postApiV2(activity.serverUrl+"devices_webservice.php?token="+activity.tValue, encryptedMessage		, activity);	

			if(response != null){
				int  responseCode = response.getStatusLine().getStatusCode();
				if(responseCode == 200){
					String jsonResult = EntityUtils.toString(response.getEntity());
					jsonResult= RequestCipher.decrypt(jsonResult,activity.sValue);

					// "No" means the response carries no error message
					String errorMessage= ResponseErrorParser.parseResultMessage(jsonResult);
					if(errorMessage.equals("No")){
						data = new JSONObject(jsonResult);
						JSONObject dataObject;
						// Only result code 0 is treated as a page of offers, and all_rows is
						// stored in totalCount before any row is read, so it is set even if a
						// later row fails to parse.
						if(data.getJSONObject("result").getInt("code") == 0){

							dataObject = data.getJSONObject("result").getJSONObject("result");
							activity.totalCount=data.getJSONObject("result").getJSONObject("result").getInt("all_rows");
							Log.e("all_rows", activity.totalCount+"") ;
							JSONArray jArr = dataObject.getJSONArray("data");
							// Rows are appended to the existing list and never cleared here, so
							// successive pages accumulate; a filter value other than the two
							// checked parses rows but stores none.
							for (int i = 0; i < jArr.length(); i++){
								OfferDetails offer=new OfferDetails();
								JSONObject jobdata=jArr.getJSONObject(i);
								offer.setId(jobdata.getInt("id"));
								offer.setDistance(jobdata.getString("distance"));
								offer.setDistanceLimit(jobdata.getString("distance_limit"));
								offer.setMyAllianceOnly(jobdata.getString("my_alliance_only"));
								offer.setNumberOfTraderNeeded(jobdata.getString("number_of_trader_needed"));
								offer.setOfferedAmount(jobdata.getString("offered_amount"));
								offer.setOfferedType(jobdata.getString("offered_type"));
								offer.setOwner(jobdata.getString("owner"));
								offer.setRequestedAmount(jobdata.getString("requested_amount"));
								offer.setRequestedType(jobdata.getString("requested_type"));
								// The display texts are looked up in i18nStrings by the raw type
								// codes from the same row.
								offer.setRequestedTypeText(activity.i18nStrings.getResultText(jobdata.getString("requested_type")));
								offer.setOfferedTypeText(activity.i18nStrings.getResultText(jobdata.getString("offered_type")));
								if(activity.offerFilter.equals("onlyMyOffers")){
									activity.myOffers.add(offer);
								}else if(activity.offerFilter.equals("allOther")){
									activity.allOffers.add(offer);
								}
							}
							activity.runOnUiThread(new OffersListUpdater(this));
						}else{
							activity.loadingDialog.dismiss();	
							activity.runOnUiThread(new ErrorDialogRunnable(this,data));
						}
						activity.loadingDialog.dismiss();		
					}else{
						activity.runOnUiThread(new ServerErrorRunnable(this,errorMessage));	
					}
				}else{
					activity.runOnUiThread(new ServerErrorDialogRunnable(this,responseCode));	
				}
			}
		} catch (ClientProtocolException e) {
			activity.runOnUiThread(new RetryConnectionRunnable(this));
		}
		catch (ConnectTimeoutException e) {
			// Connect timeouts, other I/O failures and unreadable replies all offer a retry.
			activity.runOnUiThread(new RetryConnectionRunnable(this));
		}
		catch (IOException e) {
			activity.runOnUiThread(new RetryConnectionRunnable(this));
		}
		catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new RetryConnectionRunnable(this));
		}
		return null;
	}

	protected void onPreExecute() {
	}
}
