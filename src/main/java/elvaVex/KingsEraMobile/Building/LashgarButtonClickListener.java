/*
 * Opens LashgarKeshiActivity for the current city when the war items summary row is tapped,
 * closing the sliding panel first.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.SendTroops.LashgarKeshiActivity;

class LashgarButtonClickListener implements View.OnClickListener {

    final BuildingListAdapter adapter;
    LashgarButtonClickListener(BuildingListAdapter adapter) {

        this.adapter=adapter;
    }

    public void onClick(View v) {

        adapter.activity.hideSlidingPanel();

        Intent intent;
        intent = new Intent(adapter.activity, LashgarKeshiActivity.class);
        // The city name comes from the activity at tap time, not when the row was bound.
        intent.putExtra("CityName",adapter.activity.cityName);
        adapter.activity.startActivity(intent);
    }
}
