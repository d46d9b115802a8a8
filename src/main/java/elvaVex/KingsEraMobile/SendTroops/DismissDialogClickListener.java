/*
 * Click handler that closes the shared activity.cityDialog rather than a dialog of its own, by
 * dismissing and then cancelling it.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.view.View;

class DismissDialogClickListener implements
					View.OnClickListener {

	DismissDialogClickListener(LashgarKeshiEzamNiroActivity aThis) {
		activity=aThis;
	}
	final LashgarKeshiEzamNiroActivity activity;

	@Override
					public void onClick(View arg0) {
			activity.cityDialog.dismiss();
			activity.cityDialog.cancel();
						}

}
