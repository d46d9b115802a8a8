/*
 * Close button for the activity's city dialog: it dismisses and then cancels activity.cityDialog,
 * whichever view was clicked.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.view.View;

class DismissCancelListener implements View.OnClickListener {
		DismissCancelListener(LashgarKeshiEzamNiroActivity aThis) {
			activity=aThis;
		}
		final LashgarKeshiEzamNiroActivity activity;

		@Override
						public void onClick(View arg0) {
							activity.cityDialog.dismiss();
							activity.cityDialog.cancel();

						}
	}
