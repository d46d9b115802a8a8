/*
 * Handles a click by asking the owning BuildingsListActivity to reload its preferences; the
 * clicked view is ignored.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final BuildingsListActivity activity;

	RefreshClickListener(final BuildingsListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.loadPreferences();

	}

}
