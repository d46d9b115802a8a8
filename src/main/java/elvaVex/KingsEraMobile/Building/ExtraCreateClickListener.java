/*
 * Starts creation of one extra: it shows a loading dialog on the activity and runs
 * ExtraUpgradeTask with the owning building's code and the extra's name.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class ExtraCreateClickListener implements View.OnClickListener {

    private final int position;
    final BuildingExtrasAdapter adapter;

    ExtraCreateClickListener(BuildingExtrasAdapter adapter, int position) {

        this.adapter=adapter;
        this.position = position;
    }

    public void onClick(View v) {

        adapter.activity.progressDialog = new LoadingDialog(adapter.activity, R.string.txt_server_connection);
        adapter.activity.progressDialog.show();
        // The same task as the upgrade listener; no position offset is needed because the extras
        // list has no summary row.
        new ExtraUpgradeTask(adapter.activity,adapter.buildingName, ((BuildingExtraItem) adapter.buildings.get(position)).getName()).execute();
    }
}
