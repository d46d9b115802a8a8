/*
 * Positive button of the hero retry prompt: it closes the prompt and starts a new
 * GetCityHeroesTask. counter is not reset, so another failure shows the prompt again.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.DialogInterface;

class HeroRetryClickListener implements
		DialogInterface.OnClickListener {
	final HeroConnectionRetryRunnable owner;

	HeroRetryClickListener(HeroConnectionRetryRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		GetCityHeroesTask ct = new GetCityHeroesTask(owner.task.activity);
		ct.execute();
	}
}
