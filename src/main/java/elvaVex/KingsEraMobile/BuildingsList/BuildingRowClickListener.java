/*
 * Handles a tap on a building row by reading the building at position - 1 of the adapter's list.
 * For a built building it stores the title in the fragment's session preferences, then opens
 * BuildingsDetailesActivity with the name, title, server name and an upgrade flag. While that
 * building is being built, a toast is shown instead. An unbuilt building gets a non-cancelable
 * dialog titled with its prerequisite title, whose message joins its prerequisite lines.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import elvaVex.KingsEraMobile.Building.BuildingInfo;
import elvaVex.KingsEraMobile.BuildingDetails.BuildingsDetailesActivity;
import elvaVex.KingsEraMobile.R;

/**
 * Opens the details screen for a built building, or shows a dialog built from the building's
 * prerequisites when it is not built.
 */
class BuildingRowClickListener implements View.OnClickListener {
    final BuildingListAdapter adapter;
    /**
     * Adapter position, one more than the building's index because row 0 is the army row.
     */
    private final int position;

    BuildingRowClickListener(BuildingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (((BuildingInfo) adapter.buildings.get(position - 1)).getIsBuilt()) {
            // The status field holds the server status. "in_build" blocks the details screen with a
            // toast, and "in_progress" becomes the UpgradeStatus extra. A null value throws here.
            if (!((BuildingInfo) adapter.buildings.get(position - 1)).getStatus().equals("in_build")) {
                // commit writes synchronously, so the title is stored before startActivity runs.
                adapter.activity.sessionPrefs.edit().putString("BuildingNameFarsi", ((BuildingInfo) adapter.buildings.get(position - 1)).getTitle()).commit();
                Intent newBuildingIndent = new Intent(adapter.activity.getActivity(), BuildingsDetailesActivity.class);
                newBuildingIndent.putExtra("BuildingName", ((BuildingInfo) adapter.buildings.get(position - 1)).getName());
                newBuildingIndent.putExtra("BuildingNameFarsi", ((BuildingInfo) adapter.buildings.get(position - 1)).getTitle());
                // changeNeed is always 0 from this screen, and SourceActivity names this list as
                // the caller.
                newBuildingIndent.putExtra("changeNeed", 0);
                newBuildingIndent.putExtra("ServerName", adapter.activity.serverName);
                // Any status other than "in_progress" gives false.
                Boolean upgradeStatus = ((BuildingInfo) adapter.buildings.get(position - 1)).getStatus().equals("in_progress");
                newBuildingIndent.putExtra("UpgradeStatus", upgradeStatus);
                newBuildingIndent.putExtra("SourceActivity", "BuildingList");
                adapter.activity.getActivity().startActivity(newBuildingIndent);
            } else {
                Toast.makeText(adapter.activity.getActivity(), R.string.txt_Sakhteman_dar_hale_Sakht, Toast.LENGTH_LONG).show();
            }
        } else { // Not Built
            // Each prerequisite line gets two leading newlines; for example, {"A", "B"} gives
            // "\n\nA\n\nB".
            String dialogMessage = "";
            // getPrerequireData must not be null, because its length is read before either branch.
            int extrasCount = ((BuildingInfo) adapter.buildings.get(position - 1)).getPrerequireData().length;
            // Both branches build the same title and message and differ only in the button
            // listener. Each of the two listeners just cancels the dialog.
            if (((BuildingInfo) adapter.buildings.get(position - 1)).getIsProducing()) {

                // An empty array leaves the message empty, so the dialog shows only its title and
                // button.
                if (extrasCount > 0) {
                    String[] extras = ((BuildingInfo) adapter.buildings.get(position - 1)).getPrerequireData();
                    for (int i = 0; i < extrasCount; i++) {
                        dialogMessage += "\n\n" + extras[i];
                    }
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity.getActivity());
                builder.setTitle(((BuildingInfo) adapter.buildings.get(position - 1)).getPrerequireTitle());
                // Not cancelable, so only the back button closes it.
                builder
                        .setMessage(dialogMessage)
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_bazgasht,
                                new CloseInfoDialogListener(this));


                AlertDialog alertDialog = builder.create();

                alertDialog.show();
            } else {
                if (extrasCount > 0) {
                    String[] extras = ((BuildingInfo) adapter.buildings.get(position - 1)).getPrerequireData();
                    for (int i = 0; i < extrasCount; i++) {
                        dialogMessage += "\n\n" + extras[i];
                    }
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity.getActivity());
                builder.setTitle(((BuildingInfo) adapter.buildings.get(position - 1)).getPrerequireTitle());
                builder.setMessage(dialogMessage)
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_bazgasht,
                                new CloseDetailDialogListener(this));


                AlertDialog alertDialog = builder.create();


                alertDialog.show();
            }

        }
    }
}
