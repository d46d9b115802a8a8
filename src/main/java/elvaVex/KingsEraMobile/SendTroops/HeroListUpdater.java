/*
 * Runs on the UI thread to show the loaded heroes. It wraps activity.pendingList in a new
 * HeroListAdapter, stores the adapter on the activity and sets it on the heroList inside
 * armyDialog.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;

class HeroListUpdater implements Runnable {
	final GetCityHeroesTask task;

	HeroListUpdater(GetCityHeroesTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.adapter = new HeroListAdapter(task.activity, task.activity.pendingList);
		ListView heroList = (ListView) task.activity.armyDialog.findViewById(R.id.heroList);
		heroList.setAdapter(task.activity.adapter);
		// For an empty list, the noneHero label is shown and checkBoxRow is hidden. A non-empty
		// list leaves both views as they were.
		if (task.activity.pendingList.size() > 0) {

		} else {
			TextView noneHero = (TextView) task.activity.armyDialog.findViewById(R.id.noneHero);
			noneHero.setVisibility(View.VISIBLE);
			LinearLayout checkBoxRow = (LinearLayout) task.activity.armyDialog.findViewById(R.id.checkBoxRow);
			checkBoxRow.setVisibility(View.GONE);
		}
	}
}
