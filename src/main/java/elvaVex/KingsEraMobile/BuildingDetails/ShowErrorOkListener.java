/*
 * Button handler for the city detail error dialog: it closes the dialog and finishes the activity
 * that hosts the fragment.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.content.DialogInterface;

class ShowErrorOkListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        parent.task.screen.getActivity().finish();
    }
    ShowErrorOkListener(ShowErrorRunnable parent1) {
      parent = parent1;
    }
    final ShowErrorRunnable parent;
}
