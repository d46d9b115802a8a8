package elvaVex.KingsEraMobile.city;

import android.view.View;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.support.ui.LoadingDialog;

class BuyCoinClickListener implements android.view.View.OnClickListener {
	final ResourceFragment task;
	BuyCoinClickListener(ResourceFragment task) {
		this.task = task;
	}
	@Override
	public void onClick(View v) {
		// The loading dialog is kept in task.dialog. Each click creates a new dialog that replaces
		// the one in the field, then starts StoreTokenTask.
		task.dialog = new LoadingDialog(task.b(),
				R.string.txt_server_connection);
		task.dialog.show();
		new StoreTokenTask(task).execute();
	}

}
