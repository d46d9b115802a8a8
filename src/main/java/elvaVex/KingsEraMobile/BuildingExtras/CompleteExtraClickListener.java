/*
 * On click, stores and shows a new loading dialog on the detail fragment, then starts a
 * CompleteExtraBuildingTask, which reports back through posted runnables.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.view.View;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class CompleteExtraClickListener implements View.OnClickListener {
	final BuildingDetailFragment activity;
	CompleteExtraClickListener(BuildingDetailFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		activity.loadingDialog = new LoadingDialog(activity.getActivity(), R.string.txt_server_connection);
		activity.loadingDialog.show();
		new CompleteExtraBuildingTask(activity).execute();        	        	
	}
}
