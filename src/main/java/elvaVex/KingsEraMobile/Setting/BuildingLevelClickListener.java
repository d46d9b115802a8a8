/*
 * Toggles the building-level setting on SettingActivity. Each click flips buildingLevelOn, swaps
 * the button between the on and off drawables, and commits 1 or 0 under BuildingLevelFlag.
 * SettingActivity.onCreate reads that key back and maps a stored 1 to on and any other value to
 * off.
 */
package elvaVex.KingsEraMobile.Setting;

import android.view.View;

import elvaVex.KingsEraMobile.R;

class BuildingLevelClickListener implements View.OnClickListener {
    final SettingActivity activity;

    BuildingLevelClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.buildingLevelOn == true) {
            activity.buildingLevelOn = false;

            activity.buildingLevelButton.setBackgroundResource(R.drawable.market_suggest_selectoff);
        } else {
            activity.buildingLevelOn = true;

            activity.buildingLevelButton.setBackgroundResource(R.drawable.market_suggest_selecton);
        }
        if (activity.buildingLevelOn == true) {
            activity.buildingLevelFlag = 1;

        } else {
            activity.buildingLevelFlag = 0;

        }


        // commit writes synchronously, so the flag is stored before the click handler returns.
        activity.preferences.edit()
                .putInt("BuildingLevelFlag", activity.buildingLevelFlag).commit();
    }
}
