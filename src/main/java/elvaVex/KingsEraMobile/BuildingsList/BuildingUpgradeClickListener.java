package elvaVex.KingsEraMobile.BuildingsList;

import android.view.View;

import elvaVex.KingsEraMobile.Building.BuildingInfo;
import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

/**
 * Sends the upgrade request for this row's building.
 */
class BuildingUpgradeClickListener implements View.OnClickListener {
    final BuildingListAdapter adapter;
    private final int position;

    BuildingUpgradeClickListener(BuildingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The loading dialog is stored on the fragment so ShowResultDialogRunnable can dismiss it
        // once a non-zero code comes back.
        adapter.activity.loadingDialog = new LoadingDialog(adapter.activity.getActivity(),
                R.string.txt_server_connection);
        adapter.activity.loadingDialog.show();
        // position - 1 skips the army row. The task's constructor also stores the name in
        // lastCityId, which the request and retries read.
        BuildingUpgradeTask upgradesTask = new BuildingUpgradeTask(adapter.activity,((BuildingInfo) adapter.buildings.get(position - 1)).getName());
        upgradesTask.execute(new Void[0]);
    }
}
