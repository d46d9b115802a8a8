package elvaVex.KingsEraMobile.City;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;

import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.anim.SlideOutAnimation;

// -------------------------------------------------------------------------
// Gesture listener
// -------------------------------------------------------------------------

class CityViewSwipeListener extends GestureDetector.SimpleOnGestureListener {

	final CityViewActivity activity;

	CityViewSwipeListener(CityViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Required for onFling to be recognized by the gesture detector.
		return true;
	}

	/**
	 * A fling counts only if vertical travel is at most 200 px, horizontal travel exceeds 120 px
	 * and horizontal speed exceeds 200 px/s. It always returns false, so the event is never
	 * reported as consumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {

		// Any exception, such as one from a null first event, is swallowed.
		try {
			// Ignore swipes that are too vertical (likely scrolling the page).
			if (Math.abs(e1.getY() - e2.getY()) > 200) {
				return false;
			}

			// Right-to-left swipe: open the slide-out menu.
			if ((e1.getX() - e2.getX()) > 120 && Math.abs(velocityX) > 200) {
				// A swipe of x 400 to 250 (150 px) at 300 px/s opens the menu. The menuOpen check
				// makes a repeated swipe in the same direction do nothing.
				if (activity.menuOpen == false) {
					activity.menuOpen = true;
					new SlideOutAnimation(activity.slidingPanel, activity.slideWidth,
							Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
							-0.75f, Animation.ABSOLUTE, 0.0f,
							Animation.ABSOLUTE, 0.0f);
				}
			} // Left-to-right swipe: close the slide-out menu.
			else if ((e2.getX() - e1.getX()) > 120 && Math.abs(velocityX) > 200) {
				if (activity.menuOpen) {
					activity.menuOpen = false;
					new SlideInAnimation(activity.slidingPanel, activity.slideWidth,
							Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT,
							0.0f, Animation.ABSOLUTE, 0.0f,
							Animation.ABSOLUTE, 0.0f);
				}
			}
		} catch (Exception e) {
			// Malformed gesture; ignore silently.
		}

		return false;
	}

}
