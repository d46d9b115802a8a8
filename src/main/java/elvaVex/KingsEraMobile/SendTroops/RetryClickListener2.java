/*
 * Handles the positive button of the retry prompt by closing the dialog and starting a new
 * FavoriteTargetsLoadTask. retryCount is not reset, so another failure shows the prompt again at
 * once.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class RetryClickListener2 implements DialogInterface.OnClickListener {
	final RetryConnectionRunnable owner;

	RetryClickListener2(RetryConnectionRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		new FavoriteTargetsLoadTask(owner.task.activity).execute();

	}
}
