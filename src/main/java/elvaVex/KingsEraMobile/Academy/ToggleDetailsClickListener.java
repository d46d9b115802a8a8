/*
 * Toggles the sliding panel on each click, with activity.panelOpen as the shared open or closed
 * flag.
 */
package elvaVex.KingsEraMobile.Academy;

import android.view.View;
import android.view.animation.Animation;

import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.anim.SlideOutAnimation;

class ToggleDetailsClickListener implements View.OnClickListener {
    final AcademyResearchDefenseEquipmentActivity activity;

    ToggleDetailsClickListener(AcademyResearchDefenseEquipmentActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        // Opening slides the panel left from its place by 75% of its own width, with x going from
        // 0 to -0.75 relative to itself and y fixed at 0. Closing runs the same path in reverse.
        // The flag is flipped before the animation object is built.
        if (!activity.panelOpen) {
            activity.panelOpen = true;
            new SlideOutAnimation(activity.slidingPanel, activity.menuWidth,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.75f
                    , Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        } else {
            activity.panelOpen = false;
            new SlideInAnimation(activity.slidingPanel, activity.menuWidth,
                    Animation.RELATIVE_TO_SELF, -0.75f, Animation.RELATIVE_TO_SELF, 0.0f
                    , Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        }
    }
}
