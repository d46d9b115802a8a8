/*
 * Button handler for ErrorMessageDialog that closes the alert and finishes the activity of that
 * dialog's CampaignListTask.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class FinishOnClickListener implements
		DialogInterface.OnClickListener {

	FinishOnClickListener(ErrorMessageDialog aThis) {
		owner=aThis;
	}
	final ErrorMessageDialog owner;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		owner.owner.activity.finish();
	}
}
