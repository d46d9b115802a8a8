/*
 * Shows the error string found by ResponseErrorParser for a building upgrade in a non-cancelable
 * error dialog. Its only button goes to ErrorFinishClickListener, which finishes the activity.
 */
package elvaVex.KingsEraMobile.Building;

import elvaVex.KingsEraMobile.R;

class ShowErrorRunnable4
        implements Runnable {

    final BuildingUpgradeTask2 buildingupgradetask2;
    private final String error;

    ShowErrorRunnable4(BuildingUpgradeTask2 buildingupgradetask2, String error2) {
        super();
        this.buildingupgradetask2 = buildingupgradetask2;
        error = error2;
    }

    @Override
    public void run() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                buildingupgradetask2.activity);
        builder.setTitle(R.string.txt_Error);
        // setCancelable(false) keeps the back key from closing the dialog without finishing.
        builder.setMessage(error).setCancelable(false).setPositiveButton(
                R.string.txt_bazgasht,
                new ErrorFinishClickListener(this));
        android.app.AlertDialog alertdialog = builder.create();
        alertdialog.show();
    }
}
