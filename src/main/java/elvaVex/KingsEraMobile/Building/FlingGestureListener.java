/*
 * Turns horizontal flings into opening or closing the sliding panel. It tracks state in the
 * activity's panelOpen flag, so each direction acts only once until the other direction is used.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;

import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.anim.SlideOutAnimation;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	final BuildingDetailesActivity activity;	
	
	FlingGestureListener(BuildingDetailesActivity activity){
		this.activity=activity;
		
	}
	
	@Override
	public boolean onDown(final MotionEvent e) {
		// Returning true here lets GestureDetector go on to deliver onFling for this gesture.
		return true;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		try {
			// A fling that drifts more than 200 px vertically is ignored.
			if (Math.abs(e1.getY() - e2.getY()) > 200) {
				return false;
			}

			// right to left swipe
			if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
				if (!activity.panelOpen) {
					activity.panelOpen = true;
					// Slides the panel left by three quarters of the parent's width. It needs a
					// leftward move of over 120 px at over 200 px/s.
					new SlideOutAnimation(
							activity.slidingPanel, activity.panelWidth,
							Animation.RELATIVE_TO_PARENT, 0.0f,
							Animation.RELATIVE_TO_PARENT, -0.75f,
							Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				}
			}
			else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {				
				// left to right swipe
				if (activity.panelOpen) {
					activity.panelOpen = false;
					// Reverses the opening slide, from -0.75 of the parent width back to 0.
					new SlideInAnimation(
							activity.slidingPanel, activity.panelWidth,
							Animation.RELATIVE_TO_PARENT, -0.75f,
							Animation.RELATIVE_TO_PARENT, 0.0f,
							Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				}
			}
		} catch (final Exception e) {
		}
		// Returns false even after animating, and also after any exception, which is dropped here.
		return false;
	}
	
}
