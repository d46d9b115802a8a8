/*
 * Click handler that dismisses only the dialog handed to it at construction, so each dialog needs
 * its own instance.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener{
	DismissDialogListener(LashgarKeshiEzamNiroActivity aThis, Dialog dialog2) {
			activity=aThis;
			dialog=dialog2;
		}
		final LashgarKeshiEzamNiroActivity activity;
		private final Dialog dialog;

		@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
	}
