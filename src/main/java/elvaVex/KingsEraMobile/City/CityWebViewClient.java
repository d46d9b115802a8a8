/*
 * Turns every link followed inside the city WebView into a BuildingDetailesActivity launch. The
 * building key is the last path segment of the URL, looked up through I18nStrings, and both are
 * passed on with the source "CityView" and the server name.
 */
package elvaVex.KingsEraMobile.City;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;

import elvaVex.KingsEraMobile.Building.BuildingDetailesActivity;
import elvaVex.KingsEraMobile.i18n.I18nStrings;

public class CityWebViewClient extends WebViewClient{

    final CityViewActivity activity;

    public CityWebViewClient(CityViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // For "a/b/barracks" the key is "barracks"; a URL with no slash yields the whole URL,
        // since lastIndexOf returns -1.
        int buildingNameIndex = url.lastIndexOf("/");
        String BuildingName = url.substring(buildingNameIndex+1, url.length());
        // Stays null when the lookup throws JSONException, so the extra is then sent as null.
        String BuildingNameFarsi = null;
        try {
            BuildingNameFarsi = new I18nStrings(activity.getApplicationContext()).getBuilding(BuildingName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Intent resIntent = new Intent(activity, BuildingDetailesActivity.class);
        resIntent.putExtra("BuildingName", BuildingName);
        resIntent.putExtra("BuildingNameFarsi", BuildingNameFarsi);
        resIntent.putExtra("SourceActivity", "CityView");
        resIntent.putExtra("ServerName", activity.serverName);
        activity.startActivity(resIntent);

        // Returning true stops the WebView from loading the URL itself.
        return true;
    }
}
