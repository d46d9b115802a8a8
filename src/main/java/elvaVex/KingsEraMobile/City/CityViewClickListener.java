/*
 * Opens CityView for the city at one list position after saving its id under "CityID" and setting
 * "UserOut" to false in kingsEraPrefs.
 */
package elvaVex.KingsEraMobile.City;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.CityView.CityView;

class CityViewClickListener implements android.view.View.OnClickListener {
    final CityListAdapter adapter;
    private final int position;

    CityViewClickListener(CityListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.kingsEraPrefs.edit().putString("CityID",
                ((CityDetails) (adapter.cities.get(position))).getId()).commit();

        // Clear the UserOut flag
        adapter.activity.kingsEraPrefs.edit().putBoolean("UserOut", false).commit();

        final Intent i = new Intent(adapter.activity, CityView.class);
        // The name comes from the activity's list while the id came from the adapter's list, so
        // both must hold the same city at this position.
        i.putExtra("CityName", ((CityDetails) (adapter.activity.cities.get(position))).getName());
        i.putExtra("ServerName", adapter.activity.serverName);
        adapter.activity.startActivity(i);
    }
}
