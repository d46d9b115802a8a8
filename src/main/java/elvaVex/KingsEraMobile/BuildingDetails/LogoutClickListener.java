/*
 * Finishes the details activity and then writes false under the "UserOut" preference key, using a
 * synchronous commit.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
	final BuildingsDetailesActivity activity;

	LogoutClickListener(BuildingsDetailesActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		activity.finish();
		activity.prefs.edit().putBoolean("UserOut", false).commit();
	}
}
