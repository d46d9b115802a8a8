/*
 * Button handler of the ExtraDetailStatusErrorRunnable dialog; it cancels the dialog and finishes
 * the activity after a non-200 reply to the detail request.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class ExtraDetailStatusErrorOkListener implements DialogInterface.OnClickListener {
        final ExtraDetailStatusErrorRunnable owner;

        ExtraDetailStatusErrorOkListener(ExtraDetailStatusErrorRunnable owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            owner.task.activity.finish();
        }
    }
