/*
 * Toggles pass mode from SettingActivity. Turning it on marks the button on, shows the change-code
 * row, and opens PinEnterActivity tagged with SourceActivity Setting, without writing PassModeFlag
 * itself. Turning it off commits PassModeFlag 0 and hides the row.
 */
package elvaVex.KingsEraMobile.Setting;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.Pin.PinEnterActivity;
import elvaVex.KingsEraMobile.R;

class PassModeClickListener implements View.OnClickListener {
    final SettingActivity activity;
    PassModeClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is stored on this path. SettingActivity.onResume re-reads PassModeFlag on
        // return, so the button stays on only if that key then holds 1.
        if(activity.passModeOn==false){

            activity.passModeOn = true;
            activity.passModeButton.setBackgroundResource(R.drawable.market_suggest_selecton);

            activity.savedPassModeFlag = 1;

            activity.lockOnLeave=0;
            Intent i = new Intent(activity,PinEnterActivity.class);
            i.putExtra("SourceActivity", "Setting");
            activity.startActivity(i);
            activity.changePicCodeLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.savedPassModeFlag = 0;
            activity.preferences.edit()
                    .putInt("PassModeFlag", 0).commit();
            activity.changePicCodeLayout.setVisibility(View.GONE);
            activity.passModeOn=false;

            activity.passModeButton.setBackgroundResource(R.drawable.market_suggest_selectoff);
        }
    }
}
