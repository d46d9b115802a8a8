/*
 * Closes the building-extras screen when its back button is tapped, then stores UserOut as false
 * in the activity's shared preferences.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final BuildingsExtrasActivity activity;

    BackButtonListener(BuildingsExtrasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
      this.activity.preferences.edit().putBoolean("UserOut", false).commit();
    }
}
