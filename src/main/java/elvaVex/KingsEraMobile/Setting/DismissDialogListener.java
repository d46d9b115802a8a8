package elvaVex.KingsEraMobile.Setting;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    /**
     * Create a listener bound to the owning activity.
     *
     * @param host owning {@link SettingActivity}
     */
    DismissDialogListener(SettingActivity host) {
        activity = host;
    }

    /**
     * Dismiss the dialog without further actions.
     *
     * @param dialog the dialog instance
     * @param which  clicked button index
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
