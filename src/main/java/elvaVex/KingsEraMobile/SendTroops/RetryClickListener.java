/*
 * "Yes" button of the retry prompt: it closes the prompt and runs a fresh CampaignListTask on the
 * same activity.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class RetryClickListener implements
					DialogInterface.OnClickListener {
	RetryClickListener(RetryConnectionTask aThis) {
		owner=aThis;
	}
	final RetryConnectionTask owner;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		new CampaignListTask(owner.owner.activity).execute();
	}
}
