/*
 * Opens TadilManabeActivity on click. It passes the detail fragment's token, sValue, city id and
 * server URL, plus the four next resource prices, as intent extras.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.Market.TadilManabeActivity;

class TadilManabeClickListener implements View.OnClickListener {
	final BuildingDetailFragment activity;
	TadilManabeClickListener(BuildingDetailFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
	    // The receiving activity must read these exact key names, which are case-sensitive; for
	    // example, "CityID" differs from "cityId".
	    Intent i = new Intent(activity.getActivity(), TadilManabeActivity.class);
	    i.putExtra("tokenValue", activity.tValue);
	    i.putExtra("SValue", activity.sValue);
	    i.putExtra("CityID", activity.cityId);
	    i.putExtra("ServerURL", activity.serverUrl);
	    i.putExtra("iron_price", activity.nextIronPrice);
	    i.putExtra("wood_price", activity.nextWoodPrice);
	    i.putExtra("stone_price", activity.nextStonePrice);
	    i.putExtra("crop_price", activity.nextCropPrice);
	    activity.startActivity(i);
	}
}
