/*
 * A 400 ms accelerate-decelerate translation that starts on the target from its constructor and,
 * when it finishes, pins the view to the right edge of its FrameLayout parent with the given right
 * margin. Fill-after is off, so the translated position is dropped at the end. Only onAnimationEnd
 * does any work: it turns that end into a layout change so the view stays right-aligned.
 */
package elvaVex.KingsEraMobile.anim;

import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlideOutAnimation extends TranslateAnimation implements Animation.AnimationListener{

    private LinearLayout target;
    int endMargin;

    public SlideOutAnimation(LinearLayout target, int endMargin,
                             int fromXType, float fromXValue,
                             int toXType, float toXValue,
                             int fromYType, float fromYValue,
                             int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);

        this.target = target;
        this.endMargin = endMargin;

        setDuration(400);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
        target.startAnimation(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs once the slide ends; the parent must be a FrameLayout or this cast throws.
        FrameLayout.LayoutParams fllp = (FrameLayout.LayoutParams) target.getLayoutParams();
        fllp.rightMargin = endMargin;
        fllp.gravity = Gravity.RIGHT;
        // Detaches the finished animation from the view before the new gravity and margin are
        // applied.
        target.clearAnimation();
        target.setLayoutParams(fllp);
        target.requestLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    
}
