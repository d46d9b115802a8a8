/*
 * Opens LashgarKeshiActivity from the army row and passes the fragment's extraValue as the
 * CityName extra. The activity is started through the fragment, not its host activity.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.SendTroops.LashgarKeshiActivity;

class SendTroopsClickListener implements View.OnClickListener {
    final BuildingListAdapter adapter;

    SendTroopsClickListener(BuildingListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent lashgarKeshiIntent = new Intent(adapter.activity
                .getActivity(), LashgarKeshiActivity.class);
        lashgarKeshiIntent.putExtra("CityName", adapter.activity.extraValue);
        adapter.activity.startActivity(lashgarKeshiIntent);
    }
}
