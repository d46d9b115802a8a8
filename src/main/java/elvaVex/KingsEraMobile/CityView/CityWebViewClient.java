package elvaVex.KingsEraMobile.CityView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;

import elvaVex.KingsEraMobile.BuildingDetails.BuildingsDetailesActivity;
import elvaVex.KingsEraMobile.i18n.I18nStrings;

/**
 * Opens the building details screen when a link in the city WebView is tapped, instead of
 * navigating to that link.
 */
public class CityWebViewClient extends WebViewClient
{
	final CityDetailFragment fragment;

	public CityWebViewClient(CityDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		super.onPageStarted(view, url, favicon);
	}

	//When a building link is touched, open BuildingsDetailesActivity for that building
	//and pass its name (the last part of the url) and its Farsi name to that Activity
	@Override

	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// The building name is the text after the last slash. For example, "a/b/Farm" gives
		// "Farm". If the url has no slash, lastIndexOf returns -1 and the whole url is used.
		int len = url.lastIndexOf("/");
		String buildingName = url.substring(len+1, url.length());
		// Stays null if the i18n lookup throws. The extra is still sent.
		String buildingNameFarsi=null;
		try {
			I18nStrings i18n = new I18nStrings(fragment.getActivity());
			buildingNameFarsi = i18n.getBuilding(buildingName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(fragment.getActivity(), BuildingsDetailesActivity.class);
		intent.putExtra("BuildingName",buildingName);
		intent.putExtra("BuildingNameFarsi",buildingNameFarsi);
		intent.putExtra("SourceActivity","CityView");
		intent.putExtra("ServerName",fragment.serverName);
		fragment.startActivity(intent);

		// Returning true stops the WebView from loading the url itself.
		return true;
	}
}
