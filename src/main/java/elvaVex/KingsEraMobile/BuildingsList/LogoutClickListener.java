/*
 * Handles a click by writing false under the UserOut preference, committing it synchronously, then
 * finishing the activity.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
	final BuildingsListActivity activity;

	LogoutClickListener(final BuildingsListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.prefs.edit().putBoolean("UserOut", false).commit();
		activity.finish();
	}
}
