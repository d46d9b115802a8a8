/*
 * Opens BuildingsListActivity for the city at one list position, passing its name and the server
 * name as extras and saving its id under "CityID" in kingsEraPrefs before the start.
 */
package elvaVex.KingsEraMobile.City;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.BuildingsList.BuildingsListActivity;

class BuildingsListClickListener implements android.view.View.OnClickListener {
    final CityListAdapter adapter;
    private final int position;

    BuildingsListClickListener(CityListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        final Intent i = new Intent(adapter.activity, BuildingsListActivity.class);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a new
        // one.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("CityName", ((CityDetails) (adapter.cities.get(position))).getName());
        i.putExtra("ServerName", adapter.activity.serverName);

        adapter.activity.kingsEraPrefs.edit().putString("CityID",
                ((CityDetails) (adapter.cities.get(position))).getId()).commit();

        adapter.activity.startActivity(i);
    }
}
