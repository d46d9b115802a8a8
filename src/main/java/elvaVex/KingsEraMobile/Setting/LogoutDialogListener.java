package elvaVex.KingsEraMobile.Setting;

import android.content.DialogInterface;
import android.content.Intent;

import elvaVex.KingsEraMobile.EnterToGame.EnterToGameActivity;
import elvaVex.KingsEraMobile.Server.ServerListActivity;
import elvaVex.KingsEraMobile.Splash.SplashVideoActivity;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    /**
     * Create a listener bound to the owning activity.
     *
     * @param host owning {@link SettingActivity}
     */
    LogoutDialogListener(SettingActivity host) {
        activity = host;
    }

    /**
     * Clear login state, navigate to the enter or splash screen, and close activities.
     *
     * @param dialog the dialog instance
     * @param which  clicked button index
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.preferences.edit().putInt("PassModeFlag", 0).commit();
        activity.preferences.edit().putBoolean("FirstEnter", false).commit();
        activity.preferences.edit().putBoolean("UserOut", true).commit();

        boolean videoAllowed = true; // default true; if key exists, use stored value
        if (activity.preferences.contains("CanPlayVideo")) {
            videoAllowed = activity.preferences.getBoolean("CanPlayVideo", false);
        }
        if (videoAllowed) {
            activity.startActivity(new Intent(activity, EnterToGameActivity.class));
        } else {
            activity.startActivity(new Intent(activity, SplashVideoActivity.class));
        }
        // Close current and previous screens
        ServerListActivity.currentActivity.finish();
        dialog.cancel();
        activity.finish();

        // Tell the server to delete this device
        activity.clearPreferences();
        new DeleteDeviceTask(activity).execute();
    }
}
