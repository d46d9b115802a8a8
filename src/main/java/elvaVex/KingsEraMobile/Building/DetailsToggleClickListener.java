/*
 * Toggles the sliding panel of BuildingDetailesActivity on each click. activity.panelOpen records
 * the state, and it is flipped before the animation object is built, so the next click takes the
 * other branch.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;
import android.view.animation.Animation;

import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.anim.SlideOutAnimation;

class DetailsToggleClickListener implements View.OnClickListener
{
	final BuildingDetailesActivity activity;
	
	DetailsToggleClickListener(BuildingDetailesActivity buildingdetailesactivity)
	{
		activity = buildingdetailesactivity;
	}
	public void onClick(View v)
	{
		if(!activity.panelOpen)
		{           
			activity.panelOpen = true;
			// The open branch passes X from 0 to -0.75 relative to the parent and Y as absolute 0
			// and 0, with panelWidth as the second argument; the close branch swaps the X values.
			new SlideOutAnimation(activity.slidingPanel, activity.panelWidth, Animation.RELATIVE_TO_PARENT, 0F,Animation.RELATIVE_TO_PARENT, -.75f,Animation.ABSOLUTE, 0f,Animation.ABSOLUTE, 0f);  
		}else{
			activity.panelOpen = false;      	
			new SlideInAnimation(activity.slidingPanel, activity.panelWidth, Animation.RELATIVE_TO_PARENT, -.75f,Animation.RELATIVE_TO_PARENT, 0f,Animation.ABSOLUTE, 0f,Animation.ABSOLUTE, 0f);
		}
	}
}
