/*
 * Toggles the sound setting on SettingActivity. Each click flips soundModeOn, swaps the button
 * drawable, and commits 1 or 0 under SoundModeFlag. onCreate maps that key back, a stored 1 to on
 * and anything else to off.
 */
package elvaVex.KingsEraMobile.Setting;

import android.view.View;

import elvaVex.KingsEraMobile.R;

class SoundModeClickListener implements View.OnClickListener {
    final SettingActivity activity;
    SoundModeClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.soundModeOn==true){

            activity.soundModeOn=false;

            activity.soundModeButton.setBackgroundResource(R.drawable.market_suggest_selectoff);
        }
        else
        {
            activity.soundModeOn=true;

            activity.soundModeButton.setBackgroundResource(R.drawable.market_suggest_selecton);
        }
        // Example: from the initial false, the first click sets soundModeOn to true and commits 1.
        if(activity.soundModeOn==true){
            activity.soundModeFlag=1;

        }
        else{
            activity.soundModeFlag=0;

        }


        activity.preferences.edit()
                .putInt("SoundModeFlag", activity.soundModeFlag)
                .commit();
    }
}
