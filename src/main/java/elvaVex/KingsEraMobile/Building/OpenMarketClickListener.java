/*
 * Opens TadilManabeMarketActivity from the adapter's activity, passing the activity's serverName
 * under the "ServerName" extra. BuildingListAdapter2 attaches it to every row's button, which is
 * visible only in the first header row.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.Market.TadilManabeMarketActivity;

class OpenMarketClickListener implements android.view.View.OnClickListener {

    final BuildingListAdapter2 buildinglistadapter2;

    OpenMarketClickListener(BuildingListAdapter2 buildinglistadapter2) {
        super();
        this.buildinglistadapter2 = buildinglistadapter2;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(
                buildinglistadapter2.activity,
                TadilManabeMarketActivity.class);
        intent.putExtra("ServerName", buildinglistadapter2.activity.serverName);
        buildinglistadapter2.activity.startActivity(intent);
    }
}
