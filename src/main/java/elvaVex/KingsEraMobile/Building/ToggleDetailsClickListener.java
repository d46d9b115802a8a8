/*
 * Toggles the sliding panel of BuildingExtraDetailesActivity on click. It uses the same
 * activity.panelOpen flag that SwipeGestureListener reads, so a swipe and a click share one panel
 * state.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;
import android.view.animation.Animation;

import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.anim.SlideOutAnimation;

class ToggleDetailsClickListener implements View.OnClickListener
{
	final BuildingExtraDetailesActivity activity;
	
	ToggleDetailsClickListener(BuildingExtraDetailesActivity buildingextradetailesactivity)
	{
		activity = buildingextradetailesactivity;
	}
	public void onClick(View v)
	{
		// The flag flips before the animation is built. The open branch passes X from 0 to -0.75
		// relative to the parent, the close branch the reverse, with Y absolute 0 and slideViews
		// as the second argument.
		if(!activity.panelOpen)
		{           
			activity.panelOpen = true;
			new SlideOutAnimation(activity.slidingPanel, activity.slideViews, Animation.RELATIVE_TO_PARENT, 0F,Animation.RELATIVE_TO_PARENT, -.75f,Animation.ABSOLUTE, 0f,Animation.ABSOLUTE, 0f);  
		}else{
			activity.panelOpen = false;      	
			new SlideInAnimation(activity.slidingPanel, activity.slideViews, Animation.RELATIVE_TO_PARENT, -.75f,Animation.RELATIVE_TO_PARENT, 0f,Animation.ABSOLUTE, 0f,Animation.ABSOLUTE, 0f);
		}
	}
}
