/*
 * Turns horizontal flings into opening and closing the activity's sliding panel. The open state
 * lives in the activity's slidingPanelOpen flag, so repeated swipes in one direction do nothing. A
 * leftward fling opens the panel and a rightward one closes it, each building a slide animation
 * from the panel, its width and x offsets relative to the parent.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;

import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.anim.SlideOutAnimation;

class BuildingFlingListener extends GestureDetector.SimpleOnGestureListener {

    final BuildingListActivity activity;

    BuildingFlingListener(BuildingListActivity buildinglistactivity) {
        super();
        activity = buildinglistactivity;
    }

    /**
     * Claims the down event; the inherited version returns false, which can stop a gesture
     * detector from reporting the fling that follows.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        try {
            float swipeMinDistance = 120;
            float swipeMinVelocity = 200;

            // Flings that drift more than 200 pixels vertically are ignored.
            if (Math.abs(event1.getY() - event2.getY()) > 200) {
                return false;
            }

            // Example: a fling from x 400 to x 250 at 900 px/s moves 150 > 120 leftward, so it
            // opens the panel if closed.
            if (event1.getX() - event2.getX() > swipeMinDistance
                    && Math.abs(velocityX) > swipeMinVelocity) {

                if (!activity.slidingPanelOpen) {
                    activity.slidingPanelOpen = true;
                    new SlideOutAnimation(activity.slidingPanel, activity.slidingPanelWidth,
                            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                            -0.75f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                }

            } else if (event2.getX() - event1.getX() > swipeMinDistance
                    && Math.abs(velocityX) > swipeMinVelocity) {

                if (activity.slidingPanelOpen) {
                    activity.slidingPanelOpen = false;
                    new SlideInAnimation(activity.slidingPanel, activity.slidingPanelWidth,
                            Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT,
                            0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                }
            }
        } catch (Exception e) {
        }
        // Every path returns false, so the fling is not reported as consumed.
        return false;
    }
}
