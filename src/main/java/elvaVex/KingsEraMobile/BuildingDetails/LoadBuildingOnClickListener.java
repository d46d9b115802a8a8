/*
 * Starts an upgrade when clicked: it shows a LoadingDialog with the server-connection text, then
 * runs UpgradeBuildingTask2 for the building named by the static
 * BuildingsDetailesActivity.buildingName.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class LoadBuildingOnClickListener implements View.OnClickListener {
    final BuildingDetailFragment fragment;

    LoadBuildingOnClickListener(BuildingDetailFragment buildingDetailFragment) {
        this.fragment = buildingDetailFragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog is stored on the fragment so ShowUpgradeMessageRunnable2 can dismiss it
        // later.
        this.fragment.loadingDialog = new LoadingDialog(this.fragment.getActivity(), R.string.txt_server_connection);
        this.fragment.loadingDialog.show();
        final UpgradeBuildingTask2 upgradeTask = new UpgradeBuildingTask2(this.fragment, BuildingsDetailesActivity.buildingName);
        upgradeTask.execute(new Void[0]);
    }
}
