/*
 * "No" button of the retry prompt: it closes the prompt and finishes the activity reached through
 * RetryConnectionTask and then CampaignListTask.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class ExitClickListener implements
					DialogInterface.OnClickListener {
	ExitClickListener(RetryConnectionTask aThis) {
		owner = aThis;
	}
	final RetryConnectionTask owner;

	@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						owner.owner.activity.finish();
	}
}
