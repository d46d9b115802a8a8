package elvaVex.KingsEraMobile.Setting;

import android.content.DialogInterface;

class ErrorOkListener implements DialogInterface.OnClickListener {
    final ErrorMessageRunnable runnable;


    ErrorOkListener(ErrorMessageRunnable messageRunnable) {
        runnable = messageRunnable;
    }

    /**
     * Close the current dialog and the owning activity.
     *
     * @param dialog the dialog instance
     * @param id     clicked button index
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        runnable.task.activity.finish();
    }
}
