/*
 * Opens the detail screen of an extra when its row is tapped. It passes the extra's title, name,
 * owning building code and whether it is upgrading.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.Intent;
import android.view.View;

class ExtraDetailClickListener implements View.OnClickListener {

    private final int position;
    final BuildingExtrasAdapter adapter;

    ExtraDetailClickListener(BuildingExtrasAdapter adapter, int position) {

        this.adapter=adapter;
        this.position = position;
    }

    public void onClick(View v) {

        // Taps on an extra that is not enabled do nothing.
        if (((BuildingExtraItem) adapter.buildings.get(position)).getEnabled()) {

            Intent intent;
            intent = new Intent(adapter.activity, BuildingExtraDetailesActivity.class);

            intent.putExtra("ExtraNameFarsi",(((BuildingExtraItem) adapter.buildings.get(position)).getTitle()));
            intent.putExtra("ExtraName", (((BuildingExtraItem) adapter.buildings.get(position)).getName()));
            intent.putExtra("BuildingName", adapter.buildingName);

            Boolean IsUpgrading = false;

            // UpgradeStatus is true only when the description is exactly "in_progress".
            if (((BuildingExtraItem) adapter.buildings.get(position)).getDescription().equals("in_progress")) {
                IsUpgrading = true;
            }

            intent.putExtra("UpgradeStatus", IsUpgrading);

            // Started without a result, unlike the building detail screen.
            adapter.activity.startActivity(intent);
        }
    }
}
