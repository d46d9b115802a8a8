/*
 * Starts a building upgrade on click: it stores a new loading dialog on the detail fragment, shows
 * it, then runs BuildingUpgradeTask with the building and extra names held statically on
 * BuildingsExtrasActivity.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.view.View;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class BuildingUpgradeClickListener implements View.OnClickListener  {
	final BuildingDetailFragment activity;
	BuildingUpgradeClickListener(BuildingDetailFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.loadingDialog = new LoadingDialog(activity.getActivity(), R.string.txt_server_connection);
		activity.loadingDialog.show();
		new BuildingUpgradeTask(activity, BuildingsExtrasActivity.buildingName, BuildingsExtrasActivity.extraName).execute();
	}
}
