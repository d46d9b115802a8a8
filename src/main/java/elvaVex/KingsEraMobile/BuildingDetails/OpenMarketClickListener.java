/*
 * Opens TadilManabeActivity from the fragment. It passes the fragment's session values, city id
 * and server URL, together with the four resource prices for the next level, all as intent extras.
 * ParseDetailsTask fills those price fields from the response's next-level info, so they hold
 * whatever that parse last stored.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.Market.TadilManabeActivity;

class OpenMarketClickListener implements View.OnClickListener {
	final BuildingDetailFragment fragment;

	OpenMarketClickListener(BuildingDetailFragment a) {
		fragment = a;
	}

	public void onClick(View v) {
		Intent myIntent = new Intent(fragment.getActivity(),
				TadilManabeActivity.class);
		myIntent.putExtra("tokenValue", fragment.tValue);
		myIntent.putExtra("SValue", fragment.sValue);
		myIntent.putExtra("CityID", fragment.cityId);
		myIntent.putExtra("ServerURL", fragment.serverUrl);
		myIntent.putExtra("iron_price", fragment.ironPriceValue);
		myIntent.putExtra("wood_price", fragment.woodPriceValue);
		myIntent.putExtra("stone_price", fragment.stonePriceValue);
		myIntent.putExtra("crop_price", fragment.cropPriceValue);
		fragment.startActivity(myIntent);
	}
}
