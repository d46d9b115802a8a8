/*
 * Handles a tap on a building row. A built building opens its detail screen, unless its icon URL
 * is "in_build", in which case a toast is shown instead. A building not yet built shows a dialog
 * listing its requirements under the requirements title. The producing and non-producing dialogs
 * differ only in which close listener their button uses.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import elvaVex.KingsEraMobile.R;

class BuildingRowClickListener implements View.OnClickListener {

    /**
     * List position, one above the building's index because row 0 is the war summary.
     */
    private final int position;
    final BuildingListAdapter adapter;

    BuildingRowClickListener(BuildingListAdapter adapter, int position) {

        this.adapter=adapter;
        this.position = position;
    }

    public void onClick(View v) {

        // The sliding panel is closed before any screen, toast or dialog appears.
        adapter.activity.hideSlidingPanel();

        if (((BuildingItem) adapter.buildings.get(position - 1)).getIsBuilt()) {
            if (!(((BuildingItem) adapter.buildings.get(position - 1)).getIconUrl().equals("in_build"))) {

                Intent intent;

                intent = new Intent(adapter.activity, BuildingDetailesActivity.class);

                intent.putExtra("BuildingName", ((BuildingItem) adapter.buildings.get(position - 1)).getCode());
                intent.putExtra("BuildingNameFarsi", ((BuildingItem) adapter.buildings.get(position - 1)).getTitle());
                intent.putExtra("changeNeed", 0);
                intent.putExtra("ServerName", adapter.activity.serverName);

                Boolean IsUpgrading = false;

                // UpgradeStatus is true only when the icon URL is exactly "in_progress".
                if (((BuildingItem) adapter.buildings.get(position - 1)).getIconUrl().equals("in_progress")) {
                    IsUpgrading = true;
                }

                intent.putExtra("UpgradeStatus", IsUpgrading);
                intent.putExtra("SourceActivity", "BuildingList");

                // Started for a result with request code 1, so the list activity gets a result
                // back when the detail screen closes.
                adapter.activity.startActivityForResult(intent, 1);

            } else {
                Toast.makeText(adapter.activity.getApplicationContext(), R.string.txt_Sakhteman_dar_hale_Sakht, Toast.LENGTH_LONG).show();
            }

        } else {

            int extrasCount;

            // getRequirements must not be null. A length of zero skips the loops and leaves an
            // empty message.
            extrasCount = ((BuildingItem) adapter.buildings.get(position - 1)).getRequirements().length;

            String infotxt = "";
            String errortxt = "";

            if (((BuildingItem) adapter.buildings.get(position - 1)).getIsProducing()) {
                if (extrasCount > 0) {

                    String[] extras = ((BuildingItem) adapter.buildings.get(position - 1)).getRequirements();

                    for (int i = 0; i < extrasCount; i++) {
                        // Each requirement follows two newlines: {"A","B"} gives "\n\nA\n\nB",
                        // which leaves a blank gap under the title.
                        infotxt += "\n\n" + extras[i];
                    }
                }

                // The dialog cannot be cancelled by back or an outside tap, so only its single
                // button closes it.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.activity);
                dialogBuilder.setTitle(((BuildingItem) adapter.buildings.get(position - 1)).getRequirementsTitle());
                // Specify alert message
                dialogBuilder.setMessage(infotxt)
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_bazgasht, new InfoDialogCloseListener(this));
                dialogBuilder.create().show();

            } else {
                if (extrasCount > 0) {

                    String[] extras = ((BuildingItem) adapter.buildings.get(position - 1)).getRequirements();

                    for (int i = 0; i < extrasCount; i++) {
                        errortxt += "\n\n" + extras[i];
                    }
                }
                // Built the same way as the producing dialog, with the error close listener on its
                // button.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.activity);
                dialogBuilder.setTitle(((BuildingItem) adapter.buildings.get(position - 1)).getRequirementsTitle());
                // Specify alert message
                dialogBuilder.setMessage(errortxt)
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_bazgasht, new ErrorDialogCloseListener(this));
                dialogBuilder.create().show();

            }

        }
    }

}
