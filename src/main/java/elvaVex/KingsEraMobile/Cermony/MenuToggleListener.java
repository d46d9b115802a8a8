/*
 * Toggles the side menu when the menu button is pressed. It flips the activity's menuOpen flag and
 * builds a slide of the main panel: from 0 to -0.75 of the parent width to open, and from -0.75
 * back to 0 to close. finishCermonyActivity reads and clears the same flag, so both must keep it
 * in step with the panel's position.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.view.View;
import android.view.animation.TranslateAnimation;

import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.anim.SlideOutAnimation;

class MenuToggleListener implements View.OnClickListener {

	final CermonyActivity activity;

	MenuToggleListener(CermonyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!activity.menuOpen) {
			activity.menuOpen = true;
			SlideOutAnimation slice = new SlideOutAnimation(
					activity.slidingPanel, activity.menuWidth,
					TranslateAnimation.RELATIVE_TO_PARENT, 0f,
					TranslateAnimation.RELATIVE_TO_PARENT, -0.75f,
					TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f);
		} else {
			activity.menuOpen = false;
			SlideInAnimation slice = new SlideInAnimation(
					activity.slidingPanel, activity.menuWidth,
					TranslateAnimation.RELATIVE_TO_PARENT,
					-0.75f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
					TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f);
		}
	}
}
