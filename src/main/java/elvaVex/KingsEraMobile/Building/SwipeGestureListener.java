/*
 * Turns horizontal flings into opening and closing the sliding panel of
 * BuildingExtraDetailesActivity, sharing activity.panelOpen with ToggleDetailsClickListener. A
 * fling counts only with at most 200 px of vertical drift, more than 120 px of horizontal travel
 * and a horizontal speed above 200.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;

import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.anim.SlideOutAnimation;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	final BuildingExtraDetailesActivity activity;

	SwipeGestureListener(BuildingExtraDetailesActivity resourcetileactivity)
	{
		activity = resourcetileactivity;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		try {
			if (Math.abs(event1.getY() - event2.getY()) > 200)
				return false;
			// right to left swipe
			if(event1.getX() - event2.getX() > 120 && Math.abs(velocityX) > 200) {
				// For example, a fling from x=500 to x=350 at -800 px/s travels 150 px leftward,
				// so a closed panel opens and an open one is left as it is.
				if(!activity.panelOpen){           
					activity.panelOpen = true;
					new SlideOutAnimation(activity.slidingPanel, activity.slideViews, Animation.RELATIVE_TO_PARENT, 0F,Animation.RELATIVE_TO_PARENT, -.75f,Animation.ABSOLUTE, 0f,Animation.ABSOLUTE, 0f);  

				}
			}
			else if (event2.getX() - event1.getX() > 120&& Math.abs(velocityX) > 200) {
				if(activity.panelOpen){   
					activity.panelOpen = false;
					new SlideInAnimation(activity.slidingPanel, activity.slideViews, Animation.RELATIVE_TO_PARENT, -.75f,Animation.RELATIVE_TO_PARENT, 0f,Animation.ABSOLUTE, 0f,Animation.ABSOLUTE, 0f);      
				}
				
			}
		} catch (Exception e) {
		}
		// false is returned even when a fling has moved the panel.
		return false;

	}

}
