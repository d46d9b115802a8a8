/*
 * An indeterminate dialog that touches outside it cannot cancel; it spins its image on each show
 * and cancels the spin on dismiss. The views exist only after onCreate, which the framework runs
 * on the first show, so show() calls super.show() before starting the animation. The message is
 * drawn in the body typeface supplied by StartupActivity.
 */
package elvaVex.KingsEraMobile.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;

/**
 * ProgressDialog with a custom view: a spinning image and a message taken from a string resource.
 */
public class LoadingDialog extends ProgressDialog {
    private int messageResId;
    private ImageView progressImage;
    private Animation spinAnimation;
    private TextView messageView;
    public LoadingDialog(Context context, int message) {
        super(context);
        messageResId = message;
        // One Animation instance is loaded here and reused on every show.
        spinAnimation = AnimationUtils.loadAnimation(context, R.anim.custom_progress_dialog);

        this.setIndeterminate(true);
        this.setInverseBackgroundForced(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels the shared spin so the next show can restart it from the beginning.
        spinAnimation.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_progress_dialog);
        progressImage = (ImageView) findViewById(R.id.ivProgress);
        messageView = (TextView) findViewById(R.id.tvProgress);
        messageView.setTypeface(StartupActivity.getBodyTypefaceStatic());
        // The stored value is a string resource id, so setText resolves it to text.
        messageView.setText(messageResId);
    }

    @Override
    public void show() {
        super.show();
        progressImage.startAnimation(spinAnimation);
    }
}
