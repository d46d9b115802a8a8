/*
 * Handles the market button in the resource list's header row. It opens TadilManabeMarketActivity
 * with the hosting activity's serverName in the ServerName extra.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.Market.TadilManabeMarketActivity;

class TadilOpenListener implements View.OnClickListener {
    final ResourceAdapter adapter;

    TadilOpenListener(ResourceAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, TadilManabeMarketActivity.class);
        intent.putExtra("ServerName", adapter.activity.serverName);
        adapter.activity.startActivity(intent);
    }
}
