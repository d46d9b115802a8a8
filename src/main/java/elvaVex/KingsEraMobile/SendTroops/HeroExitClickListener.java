/*
 * Negative button of the hero retry prompt: it closes the prompt and finishes the activity instead
 * of loading heroes again.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class HeroExitClickListener implements
		DialogInterface.OnClickListener {
	final HeroConnectionRetryRunnable owner;

	HeroExitClickListener(HeroConnectionRetryRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.task.activity.finish();
	}
}
