/*
 * Sends every touch on the view it is attached to into the activity's gesture detector and returns
 * whether the detector consumed the event.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.MotionEvent;
import android.view.View;

class BuildingTouchListener implements View.OnTouchListener {
        final BuildingDetailesActivity activity;

        BuildingTouchListener(BuildingDetailesActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return activity.gestureDetector.onTouchEvent(event);
        }
    }
