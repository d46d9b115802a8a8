package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the operations list, sets the distribute button, and sizes the operations list to fit
 * its rows.
 */
class UpdateBuildingViewRunnable implements Runnable {
    final LoadBuildingDetailsTask task;

    UpdateBuildingViewRunnable(LoadBuildingDetailsTask loadBuildingDetailsTask) {
        this.task = loadBuildingDetailsTask;
    }

    @Override
    public void run() {
        this.task.owner.operationsList.setVisibility(View.VISIBLE);
        this.task.owner.operationsList.setAdapter(new OperationsAdapter(this.task.owner, this.task.owner.operationItems));
        // A value of 0 hides the distribute button. Any other value shows it.
        if (this.task.owner.distributeResources == 0) {
            this.task.owner.distributeButton.setVisibility(View.GONE);
        } else {
            this.task.owner.distributeButton.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams operationsLP = (LinearLayout.LayoutParams) this.task.owner.operationsList.getLayoutParams();
        // Each row is 60dp high
        int rowHeight = (int) (60 * this.task.owner.getActivity().getResources().getDisplayMetrics().density);
        // At density 2.0 a row is 120 px, so 3 operations give a height of 360 px. The extras list
        // is sized by SetAdapterRunnable from the rows it shows.
        operationsLP.height = this.task.owner.operationItems.size() * rowHeight;
    }
}
