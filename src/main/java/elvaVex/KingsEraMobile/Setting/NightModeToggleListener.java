package elvaVex.KingsEraMobile.Setting;

import android.view.View;

import elvaVex.KingsEraMobile.R;

/** Toggles night mode and persists the selection. */
class NightModeToggleListener implements View.OnClickListener {
    private final SettingActivity activity;

    /**
     * Create a listener bound to the owning activity.
     *
     * @param host owning {@link SettingActivity}
     */
    NightModeToggleListener(SettingActivity host) {
        activity = host;
    }

    /**
     * Flip night mode state, update the button visual, and store the value.
     *
     * @param v clicked view (button)
     */
    @Override
    public void onClick(View v) {
        if (activity.nightModeOn) {
            activity.nightModeOn = false;
            activity.nightModeButton.setBackgroundResource(R.drawable.market_suggest_selectoff);
        } else {
            activity.nightModeOn = true;
            activity.nightModeButton.setBackgroundResource(R.drawable.market_suggest_selecton);
        }
        if (activity.nightModeOn)
            activity.unusedFlagW = 1;
        else
            activity.unusedFlagW = 0;
        // Persist to SharedPreferences
        activity.preferences.edit().putInt("NightModeFlag", activity.unusedFlagW).commit();
    }
}
