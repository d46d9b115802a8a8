/*
 * Replaces the fragment's loading dialog with a new one and shows it, so later steps can dismiss
 * it. Then it starts CompleteConstructionTask for the fragment.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class RefreshClickListener implements View.OnClickListener {
	final BuildingDetailFragment fragment;

	RefreshClickListener(BuildingDetailFragment a) {
		fragment = a;
	}
	
	public void onClick(View v) {
		fragment.loadingDialog = new LoadingDialog(fragment.getActivity(),
				R.string.txt_server_connection);
		fragment.loadingDialog.show();
		new CompleteConstructionTask(fragment).execute();
	}
}
