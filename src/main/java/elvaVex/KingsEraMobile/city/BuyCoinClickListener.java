/*
 * When the buy-coin button is clicked, it shows a LoadingDialog with the connection text, stores
 * it in the fragment's loadingDialog field, then starts StoreTokenTask for that fragment.
 */
package elvaVex.KingsEraMobile.city;

import android.view.View;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class BuyCoinClickListener implements android.view.View.OnClickListener {
	final ResourceFragment task;
	BuyCoinClickListener(ResourceFragment task) {
		this.task = task;
	}
	@Override
	public void onClick(View v) {
		task.loadingDialog = new LoadingDialog(task.getActivity(),
				R.string.txt_server_connection);
		task.loadingDialog.show();
		new StoreTokenTask(task).execute();
	}

}
