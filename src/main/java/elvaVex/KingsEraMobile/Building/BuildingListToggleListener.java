/*
 * Click handler that toggles the activity's sliding panel. It flips the shared slidingPanelOpen
 * flag before starting the matching slide animation over the panel width.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;

import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.anim.SlideOutAnimation;

class BuildingListToggleListener implements OnClickListener{
	BuildingListActivity buildingHERE;
	BuildingListToggleListener(BuildingListActivity buildingList_eng) {
		buildingHERE=buildingList_eng;
	}
	public void onClick(View v) {
		if(buildingHERE.slidingPanelOpen == false){

			buildingHERE.slidingPanelOpen = true;
			// Opening slides the panel from x offset 0 to -0.75 of the parent width, three
			// quarters to the left. Closing reverses this, from -0.75 back to 0, with no vertical
			// movement.
			new SlideOutAnimation(buildingHERE.slidingPanel, buildingHERE.slidingPanelWidth,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, -0.75f, 0, 0.0f, 0,
					0.0f);
		} else {
			buildingHERE.slidingPanelOpen = false;
			new SlideInAnimation(buildingHERE.slidingPanel, buildingHERE.slidingPanelWidth,
					TranslateAnimation.RELATIVE_TO_PARENT, -0.75f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, 0, 0.0f, 0,
					0.0f);
		}
	}//onClick
}
