/*
 * Button handler for the city detail status code dialog: it closes the dialog and finishes the
 * activity that hosts the fragment.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class ShowStatusErrorOkListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        parent.task.screen.getActivity().finish();
    }
    ShowStatusErrorOkListener(ShowStatusErrorRunnable parent1) {
      parent = parent1;
    }
    final ShowStatusErrorRunnable parent;
}
