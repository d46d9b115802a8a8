/*
 * Handles a tap on a row's activate button. It stores that row's feature id on the shared
 * activity, shows a connection dialog, and starts a UseFeatureTask that builds its request from
 * the stored id.
 */
package elvaVex.KingsEraMobile.Features;

import android.view.View;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class ActiveClickListener implements View.OnClickListener{
    final FeatureAdapter adapter;
    private final int position;

    ActiveClickListener(FeatureAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The id must be set before the task starts. UseFeatureTask reads
        // activity.selectedFeatureKey when it runs and does not take the id as a parameter.
        adapter.activity.selectedFeatureKey = ((FeatureItem) adapter.items.get(position)).getId();

        adapter.activity.loadingDialog = new LoadingDialog(adapter.activity, R.string.txt_server_connection);
        adapter.activity.loadingDialog.show();

        new UseFeatureTask(adapter.activity).execute();
    }
}
