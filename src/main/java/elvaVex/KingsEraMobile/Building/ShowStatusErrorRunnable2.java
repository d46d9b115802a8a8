/*
 * Reports an HTTP status other than 200 from a building upgrade in a non-cancelable error dialog,
 * whose button finishes the activity via StatusFinishClickListener.
 */
package elvaVex.KingsEraMobile.Building;

import elvaVex.KingsEraMobile.R;

class ShowStatusErrorRunnable2
        implements Runnable {

    final BuildingUpgradeTask2 buildingupgradetask2;
    private final int statusCode;

    ShowStatusErrorRunnable2(BuildingUpgradeTask2 buildingupgradetask2, int statusCode2) {
        super();
        this.buildingupgradetask2 = buildingupgradetask2;
        statusCode = statusCode2;
    }

    @Override
    public void run() {
        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(
                buildingupgradetask2.activity);
        builder1.setTitle(R.string.txt_Error);
        // The status code is appended to the fixed text, e.g. a 503 reply ends it with
        // "connection. 503".
        builder1.setMessage("\u0650Error in server connection. " + statusCode).setCancelable(
                false).setPositiveButton(
                R.string.txt_bazgasht,
                new StatusFinishClickListener(this));
        android.app.AlertDialog alertdialog1 = builder1.create();
        alertdialog1.show();
    }
}
