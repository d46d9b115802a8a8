/*
 * Sends an upgrade request for the building at one list position, showing a loading dialog while
 * BuildingUpgradeTask2 runs with that building's code.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class UpgradeButtonClickListener implements View.OnClickListener {

    final BuildingListAdapter adapter;
    private final int position;

    UpgradeButtonClickListener(BuildingListAdapter adapter,  int position) {

        this.adapter=adapter;
        this.position = position;
    }

    public void onClick(View v) {

        adapter.activity.hideSlidingPanel();

        // The dialog replaces any earlier reference in the shared activity field.
        adapter.activity.progressDialog = new LoadingDialog(adapter.activity, R.string.txt_server_connection);
        adapter.activity.progressDialog.show();
        // Position minus one skips the war summary row at position 0.
        new BuildingUpgradeTask2(adapter.activity,((BuildingItem) adapter.buildings.get(position - 1)).getCode()).execute();
    }
}
