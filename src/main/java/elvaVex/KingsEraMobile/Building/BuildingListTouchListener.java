/*
 * Touch listener that passes every event to the activity's gesture detector. It reports the event
 * consumed exactly when the detector handled it, and otherwise leaves it to the view.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class BuildingListTouchListener implements OnTouchListener{
	final BuildingListActivity activity;

	BuildingListTouchListener(BuildingListActivity buildingList_eng) {
		activity=buildingList_eng;
	}
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.gestureDetector.onTouchEvent(event))
			return true;
		else
			return false;
	}//onTouch
}
