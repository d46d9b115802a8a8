/*
 * Opens TadilManabeMarketActivity from the resource list. The adapter's activity supplies both the
 * starting context and the serverName passed as the ServerName extra.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.Market.TadilManabeMarketActivity;

class OpenTadilClickListener implements View.OnClickListener
{
	final ResourceRowAdapter adapter;
	OpenTadilClickListener(ResourceRowAdapter resourcerowadapter)
	{
		adapter = resourcerowadapter;
	}
	public void onClick(View view)
	{
		Intent iMarket = new Intent(adapter.activity,TadilManabeMarketActivity.class);
	    iMarket.putExtra("ServerName",adapter.activity.serverName );
	    adapter.activity.startActivity(iMarket);
	}
}
