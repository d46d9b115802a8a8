/*
 * Closes the HTTP status dialog from HeroServerErrorRunnable and finishes the activity after a
 * non-200 getCityHeroes reply.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class HeroServerErrorFinishListener implements
		DialogInterface.OnClickListener {
	final HeroServerErrorRunnable runnable;

	HeroServerErrorFinishListener(HeroServerErrorRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		runnable.task.activity.finish();
	}
}
