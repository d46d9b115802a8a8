package elvaVex.KingsEraMobile.Pin;

import android.view.View;

/**
 * Exit button of the lock screen: leaves the app without unlocking, so "UserOut" stays as it is.
 */
class PinExitListener implements View.OnClickListener
{
    final PinActivity activity;

    PinExitListener(PinActivity pa) { activity = pa; }

    @Override
    public void onClick(View v)
    {
        activity.finishAffinity();
    }
}
