/*
 * A 400 ms accelerate-decelerate translation that clears the target's left and right frame margins
 * and starts itself on the target as soon as it is constructed, so creating one plays it.
 * Fill-after is off and all three listener callbacks are empty, so once the slide ends the view
 * rests wherever the zeroed margins and its existing gravity place it.
 */
package elvaVex.KingsEraMobile.anim;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlideInAnimation extends TranslateAnimation implements Animation.AnimationListener{

    private LinearLayout target;
    int margin;

    public SlideInAnimation(LinearLayout target, int margin,
                            int fromXType, float fromXValue,
                            int toXType, float toXValue,
                            int fromYType, float fromYValue,
                            int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);

        this.target = target;
        this.margin = margin;

        setDuration(400);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);

        // The target must sit in a FrameLayout, or this cast throws ClassCastException.
        FrameLayout.LayoutParams fllp = (FrameLayout.LayoutParams) target.getLayoutParams();
        fllp.rightMargin = 0;
        fllp.leftMargin = 0;
        target.setLayoutParams(fllp);
        target.requestLayout();
        // Starts only after the margins are reset, so the slide runs against the new layout.
        target.startAnimation(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
