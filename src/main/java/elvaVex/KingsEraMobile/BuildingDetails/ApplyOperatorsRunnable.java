package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;
import android.widget.LinearLayout;

class ApplyOperatorsRunnable implements Runnable {
	final ParseDetailsTask task;

	ApplyOperatorsRunnable(ParseDetailsTask a) {
		task = a;
	}

	/**
	 * The operations list gets a fixed 60dp per row; the extras list is sized with its adapter.
	 * At density 2.0 a row is 120 px, so 3 operators give 360 px.
	 */
	public void run() {
		task.fragment.operationsList.setVisibility(View.VISIBLE);
		task.fragment.operationsList
				.setAdapter(new OperationsAdapter(task.fragment,
						task.fragment.operationItems));
		// Any non-zero distributeResources shows the button.
		if (task.fragment.distributeResources == 0) {
			task.fragment.distributeButton.setVisibility(View.GONE);
		} else {
			task.fragment.distributeButton.setVisibility(View.VISIBLE);
		}
		LinearLayout.LayoutParams operationsListparams = (LinearLayout.LayoutParams) task.fragment.operationsList
				.getLayoutParams();
		int dp = (int) (60 * task.fragment.getActivity().getResources()
				.getDisplayMetrics().density);
		operationsListparams.height = task.fragment.operationItems.size() * dp;
	}
}
