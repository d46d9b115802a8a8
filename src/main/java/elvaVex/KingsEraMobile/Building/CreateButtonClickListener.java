/*
 * Sends a build request for the building at one list position, showing a loading dialog while
 * BuildingUpgradeTask2 runs with that building's code.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class CreateButtonClickListener implements View.OnClickListener {

    final BuildingListAdapter adapter;
    private final int position;

    CreateButtonClickListener(BuildingListAdapter adapter, int position) {

        this.adapter=adapter;
        this.position = position;
    }

    public void onClick(View v) {

        adapter.activity.hideSlidingPanel();

        // The dialog is stored in the shared activity field, replacing any earlier dialog
        // reference there.
        adapter.activity.progressDialog = new LoadingDialog(adapter.activity, R.string.txt_server_connection);
        adapter.activity.progressDialog.show();
        // Position minus one skips the war summary row.
        new BuildingUpgradeTask2(adapter.activity,((BuildingItem) adapter.buildings.get(position-1)).getCode()).execute();
    }
}
