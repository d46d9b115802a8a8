package elvaVex.KingsEraMobile.Setting;

import android.content.DialogInterface;

/** Dialog listener that simply dismisses the dialog. */
class CancelDialogListener implements DialogInterface.OnClickListener {
    private final SettingActivity activity;

    /**
     * Create a listener bound to the owning activity for context.
     *
     * @param host owning {@link SettingActivity}
     */
    CancelDialogListener(SettingActivity host) {
        activity = host;
    }

    /**
     * Dismiss the dialog without additional actions.
     *
     * @param dialog the dialog instance
     * @param which  the button which was clicked
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
