/*
 * Opens or closes the sliding menu when the title bar's menu button is tapped, through the
 * activity's loadPreferences.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.view.View;

class MenuButtonListener implements View.OnClickListener {
    final BuildingsExtrasActivity activity;

    MenuButtonListener(BuildingsExtrasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.loadPreferences();
    }
}
