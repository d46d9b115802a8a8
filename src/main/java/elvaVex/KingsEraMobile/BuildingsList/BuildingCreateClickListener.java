/*
 * Handles a tap on a building row's create button. It puts up a loading dialog, then starts a
 * BuildingUpgradeTask for the building at position - 1, which sends the same request the upgrade
 * button sends.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.view.View;

import elvaVex.KingsEraMobile.Building.BuildingInfo;
import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class BuildingCreateClickListener implements View.OnClickListener {
    final BuildingListAdapter adapter;
    private final int position;

    BuildingCreateClickListener(BuildingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The dialog goes into the fragment's shared loadingDialog field, so
        // ShowResultDialogRunnable can find and dismiss it after the request.
        adapter.activity.loadingDialog = new LoadingDialog(adapter.activity.getActivity(),
                R.string.txt_server_connection);
        adapter.activity.loadingDialog.show();
        BuildingUpgradeTask upgradesTask = new BuildingUpgradeTask(adapter.activity,((BuildingInfo) adapter.buildings.get(position-1)).getName());
        upgradesTask.execute(new Void[0]);
    }
}
