/*
 * Toggles the building-name setting on SettingActivity. Each click flips buildingNameOn, swaps the
 * button drawable, and commits 1 or 0 under BuildingNameFlag. SettingActivity.onCreate reads that
 * key back and maps a stored 1 to on and anything else to off.
 */
package elvaVex.KingsEraMobile.Setting;

import android.view.View;

import elvaVex.KingsEraMobile.R;

class BuildingNameClickListener implements View.OnClickListener {
    final SettingActivity activity;
    BuildingNameClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.buildingNameOn==true){

            activity.buildingNameOn=false;
            activity.buildingNameButton.setBackgroundResource(R.drawable.market_suggest_selectoff);
        }
        else
        {
            activity.buildingNameOn=true;
            activity.buildingNameButton.setBackgroundResource(R.drawable.market_suggest_selecton);
        }
        if(activity.buildingNameOn==true){
            activity.buildingNameFlag=1;

        }
        else{
            activity.buildingNameFlag=0;

        }


        // Example: with buildingNameOn at its initial true, the first click turns it off and
        // commits 0.
        activity.preferences.edit()
                .putInt("BuildingNameFlag", activity.buildingNameFlag).commit();
    }
}
