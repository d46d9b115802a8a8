/*
 * Opens TadilManabeMarketActivity when the resources header's button is tapped, passing the
 * fragment's server name as the ServerName extra.
 */
package elvaVex.KingsEraMobile.city;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.Market.TadilManabeMarketActivity;

class TadilClickListener implements View.OnClickListener {

			final ResourceAdapter adapter;

			TadilClickListener(ResourceAdapter a) {
				adapter = a;
			}

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(adapter.city.getActivity(),
						TadilManabeMarketActivity.class);
				intent.putExtra("ServerName", adapter.city.serverName);
				adapter.city.startActivity(intent);

			}

		}
