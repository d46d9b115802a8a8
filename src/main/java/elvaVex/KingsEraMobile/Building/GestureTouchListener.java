/*
 * Forwards every touch on its view to the activity's gestureDetector and returns the detector's
 * answer as whether the event was consumed.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener
{
	final BuildingExtraDetailesActivity activity;
	
	GestureTouchListener(BuildingExtraDetailesActivity resourcetileactivity)
	{
		activity = resourcetileactivity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
