/*
 * Toggles the sliding panel from a button click. It uses the same menuOpen flag and the same
 * animation arguments as CityViewSwipeListener, so button and swipes agree on whether the menu is
 * open.
 */
package elvaVex.KingsEraMobile.City;

import android.view.View;
import android.view.animation.Animation;

import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.anim.SlideOutAnimation;

// LISTENER: toggle sidebar button — animates and toggles menuOpen
class CityViewToggleListener implements View.OnClickListener {

    final CityViewActivity activity;

    CityViewToggleListener(CityViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.menuOpen == false) {
            // The flag flips before the animation is created, so the next click takes the other
            // branch.
            activity.menuOpen = true;
            // The two branches use mirrored values: 0.0 to -0.75 relative to the parent to open,
            // -0.75 to 0.0 to close, with both absolute values 0.
            new SlideOutAnimation(activity.slidingPanel, activity.slideWidth,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                    -0.75f, Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f);
        } else {
            activity.menuOpen = false;
            new SlideInAnimation(activity.slidingPanel, activity.slideWidth,
                    Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT,
                    0.0f, Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f);
        }
    }
}
