/*
 * Cancels whichever dialog delivered the click, so one instance works as the cancel button of any
 * dialog it is attached to.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

		CancelClickListener(LashgarKeshiEzamNiroActivity aThis) {
			activity=aThis;
		}
		final LashgarKeshiEzamNiroActivity activity;

		@Override
						public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
					}
	}
