/*
 * Opens TadilManabeMarketActivity when a row's button is clicked and passes the activity's
 * serverName as the "ServerName" extra; the adapter is used only to reach that activity.
 */
package elvaVex.KingsEraMobile.City;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.Market.TadilManabeMarketActivity;

// LISTENER: "Tadil" button — navigates to manage manabe market page
class TadilButtonListener implements View.OnClickListener {

    final ResourceListAdapter adapter;

    TadilButtonListener(ResourceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, TadilManabeMarketActivity.class);
        intent.putExtra("ServerName", adapter.activity.serverName);
        adapter.activity.startActivity(intent);
    }
}
