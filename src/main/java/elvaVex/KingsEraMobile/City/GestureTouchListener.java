/*
 * Forwards each touch on the attached view to the activity's gestureDetector and returns its
 * result, so the event counts as consumed whenever the detector consumes it.
 */
package elvaVex.KingsEraMobile.City;

import android.view.MotionEvent;
import android.view.View;

// LISTENER: delegate touch events to gesture detector
class GestureTouchListener implements View.OnTouchListener {

    final CityViewActivity activity;

    GestureTouchListener(CityViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
