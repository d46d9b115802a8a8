/*
 * Handles a tap on an extra's create button. It shows a server-connection loading dialog, then
 * runs UpgradeBuildingTask with the parent building's name and the name of the extra at the
 * captured position.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class CreateExtraClickListener implements View.OnClickListener {

        final BuildingsAdapter adapter;

        private final int position;

        CreateExtraClickListener(BuildingsAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The dialog is stored in the screen's loadingDialog field, replacing any earlier one.
            adapter.screen.loadingDialog = new LoadingDialog(adapter.screen.getActivity(),
                    R.string.txt_server_connection);
            adapter.screen.loadingDialog.show();

            new UpgradeBuildingTask(adapter.screen, adapter.buildingName,
                    adapter.buildings.get(position).getName()).execute();
        }
}
