/*
 * Opens BuildingsExtrasActivity for the tapped extra, but only when the extra is enabled;
 * ExtrasLoadTask enables extras whose level is above zero. The intent carries the display title,
 * the extra name, the parent building's name and whether an upgrade is running.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.BuildingExtras.BuildingsExtrasActivity;

class ExtraDetailsClickListener implements View.OnClickListener {

        final BuildingsAdapter adapter;

        private final int position;

        ExtraDetailsClickListener(BuildingsAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Disabled rows ignore taps, so extras at level zero open no detail screen.
            if (adapter.buildings.get(position).getEnabled()) {
                Intent intent = new Intent(adapter.screen.getActivity(), BuildingsExtrasActivity.class);
                intent.putExtra("ExtraNameFarsi", adapter.buildings.get(position).getTitle());
                intent.putExtra("ExtraName", adapter.buildings.get(position).getName());
                intent.putExtra("BuildingName", adapter.buildingName);
                // True only when the stored status is exactly in_progress.
                intent.putExtra("UpgradeStatus", adapter.buildings.get(position)
                    .getStatus()
                    .equals("in_progress"));
                adapter.screen.startActivity(intent);
            }
        }
}
