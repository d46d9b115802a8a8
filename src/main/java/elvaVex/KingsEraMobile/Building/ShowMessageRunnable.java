/*
 * Shows the upgrade task's title and message, which the background thread sets before posting
 * this, after dismissing the activity's progressDialog if one exists; the button only closes the
 * dialog.
 */
package elvaVex.KingsEraMobile.Building;

import elvaVex.KingsEraMobile.R;

class ShowMessageRunnable implements Runnable {

    final BuildingUpgradeTask2 buildingupgradetask2;

    ShowMessageRunnable(BuildingUpgradeTask2 buildingupgradetask2) {
        super();
        this.buildingupgradetask2 = buildingupgradetask2;
    }

    @Override
    public void run() {
        // Checking for null lets this run when no progress dialog was created.
        if(buildingupgradetask2.activity.progressDialog != null)
            buildingupgradetask2.activity.progressDialog.dismiss();

        android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(
                buildingupgradetask2.activity);
        builder2.setTitle(((CharSequence) (buildingupgradetask2.title)));
        builder2.setMessage(buildingupgradetask2.message).setCancelable(false).setPositiveButton(
                R.string.txt_bazgasht, new DismissClickListener(this));
        android.app.AlertDialog alertdialog3 = builder2.create();
        alertdialog3.show();
    }
}
