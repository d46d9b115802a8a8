/*
 * Toggles the activity's sliding panel. activity.panelOpen records the state, and each click flips
 * it and runs the matching slide animation using activity.menuWidth.
 */
package elvaVex.KingsEraMobile.Academy;

import android.view.View;
import android.view.animation.Animation;

import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.anim.SlideOutAnimation;

class ToggleAnimationClickListener implements View.OnClickListener {
	AcademyResearchAttackEquipmentActivity activity;
	ToggleAnimationClickListener(AcademyResearchAttackEquipmentActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		if (!activity.panelOpen){
			// Open Panel
			activity.panelOpen = true;
			// Opening passes 0.0 then -0.75, both RELATIVE_TO_PARENT, and closing passes the pair
			// reversed; both ABSOLUTE values stay 0. The flag flips before the animation is
			// created, so a quick second click runs the opposite slide.
			new SlideOutAnimation(activity.slidingPanel, activity.menuWidth,
					Animation.RELATIVE_TO_PARENT, (float) 0.0,
					Animation.RELATIVE_TO_PARENT, (float) -0.75, Animation.ABSOLUTE,
					(float) 0.0, Animation.ABSOLUTE, (float) 0.0);
		}else {
			// Close Panel
			activity.panelOpen = false;
			new SlideInAnimation(activity.slidingPanel, activity.menuWidth,
					Animation.RELATIVE_TO_PARENT, (float) -0.75,
					Animation.RELATIVE_TO_PARENT, (float) 0.0, Animation.ABSOLUTE,
					(float) 0.0, Animation.ABSOLUTE, (float) 0.0);
		}
	}

}
