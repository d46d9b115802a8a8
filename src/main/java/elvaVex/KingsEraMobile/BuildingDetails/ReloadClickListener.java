/*
 * Reloads the activity's saved preferences each time the view is clicked, by calling
 * loadPreferences.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final BuildingsDetailesActivity activity;

	ReloadClickListener(BuildingsDetailesActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		activity.loadPreferences();
	}
}
