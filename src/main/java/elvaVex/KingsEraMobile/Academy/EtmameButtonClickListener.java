/*
 * Every click starts a CompleteUpgradeTask for the adapter's activity, with no check on which row
 * was clicked.
 */
package elvaVex.KingsEraMobile.Academy;

import android.view.View;

class EtmameButtonClickListener implements View.OnClickListener {
    final DefenseEquipmentAdapter adapter;

    EtmameButtonClickListener(DefenseEquipmentAdapter parent) {
        this.adapter = parent;
    }

    @Override
    public void onClick(View v) {
        new CompleteUpgradeTask(adapter.activity).execute();
    }
}
