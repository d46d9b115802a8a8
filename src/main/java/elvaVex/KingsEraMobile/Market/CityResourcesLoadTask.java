/*
 * Fetches the crop, stone, iron and wood values of every city in activity.cities with one
 * allCityResources call. It then fills activity.cityResources and the current city's four rate
 * fields. The request is encrypted with sessionValue and posted with authToken, and the decrypted
 * body is used only on status 200 when ResponseErrorParser reports "No". On success
 * ResourcesUiUpdater updates the labels on the UI thread, and onPostExecute then ensures a
 * non-null list and closes the loading dialog. Errors are only printed.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.City.CityDetails;
import elvaVex.KingsEraMobile.City.CityInfo;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class CityResourcesLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Shared with the activity: the task reads cityId, cities and the credentials, and writes
     * cityResources and the four rate strings.
     */
    final TadilManabeMarketActivity activity;

    CityResourcesLoadTask(TadilManabeMarketActivity activity) {
        this.activity = activity;
    }

    protected Void fetchCityResources(Void... voids) {
        try {
            // For example, cityId 7 sends params {"cityId":"7"}; the answer is read as one object
            // keyed by city id.
            String encryptedRequest = RequestCipher.encrypt(String.format("{\"jsonrpc\":\"2.0\",\"method\":\"allCityResources\",\"params\":{\"cityId\":\"%s\"}}", new Object[]{this.activity.cityId}), this.activity.sessionValue);
            HttpResponse response = ApiClient.postApiV2(new StringBuilder(String.valueOf(this.activity.serverUrl)).append("devices_webservice.php?token=").append(this.activity.authToken).toString(), encryptedRequest, this.activity);
            if (response != null) {
                if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                    String decryptedResponse = RequestCipher.decrypt(EntityUtils.toString(response.getEntity()), this.activity.sessionValue);
                    if (ResponseErrorParser.parseResultMessage(decryptedResponse).equals("No")) {
                        // result.result maps each city id to an object of strings, for example
                        // {"7":{"crop":"120","stone":"80",...}}.
                        JSONObject resourcesByCity = new JSONObject(decryptedResponse).getJSONObject("result").getJSONObject("result");
                        // Replaced before the loop, so a JSON error partway through leaves a list
                        // holding only the cities read so far.
                        this.activity.cityResources = new ArrayList();
                        for (int i = 0; i < this.activity.cities.size(); i++) {
                            CityInfo item = new CityInfo();
                            item.setCityId(((CityDetails) this.activity.cities.get(i)).getId());
                            // getJSONObject throws if a city in cities has no entry, and the
                            // JSONException catch then ends the whole load.
                            JSONObject cityResource = resourcesByCity.getJSONObject(((CityDetails) this.activity.cities.get(i)).getId());
                            // The current city's resources are also kept for the origin labels
                            if (((CityDetails) this.activity.cities.get(i)).getId().equals(this.activity.cityId)) {
                                this.activity.cropRate = cityResource.getString("crop");
                                this.activity.stoneRate = cityResource.getString("stone");
                                this.activity.ironRate = cityResource.getString("iron");
                                this.activity.woodRate = cityResource.getString("wood");
                            }
                            item.setCityId(((CityDetails) this.activity.cities.get(i)).getId());
                            // Values are kept as the server's strings, and no number parsing
                            // happens here.
                            item.setCrop(cityResource.getString("crop"));
                            item.setStone(cityResource.getString("stone"));
                            item.setIron(cityResource.getString("iron"));
                            item.setWood(cityResource.getString("wood"));
                            this.activity.cityResources.add(item);
                        }
                        // Posted only after every city is read, so on any failure the origin
                        // labels keep their previous text.
                        this.activity.runOnUiThread(new ResourcesUiUpdater(this));
                    }
                }
            }
        } catch (ClientProtocolException e) {
            // Network and JSON failures are only logged; the user sees no error dialog, only the
            // loading dialog closing.
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... v) {
        return fetchCityResources(v);
    }

    /**
     * Closes the loading dialog whatever the outcome. After a failed load the list is empty, so the
     * other-city toggle finds no city.
     */
    @Override
    protected void onPostExecute(Void v) {
        // A failure before the list is created leaves it null, so readers of cityResources get an
        // empty list instead.
        if (this.activity.cityResources == null) {
            this.activity.cityResources = new ArrayList();
        }
        // The loading dialog may be null, and on success ResourcesUiUpdater may already have
        // dismissed it.
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
    }
}
