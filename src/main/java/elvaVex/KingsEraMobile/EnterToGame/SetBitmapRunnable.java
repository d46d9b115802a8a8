/*
 * Puts a loaded captcha bitmap into the owning activity's image view on the UI thread. In the same
 * step it shows the image and hides the progress bar, so the two never appear together.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.graphics.Bitmap;
import android.view.View;

class SetBitmapRunnable implements Runnable {
    private final Bitmap bitmap;
    final CaptchaLoadTask owner;

    SetBitmapRunnable(CaptchaLoadTask owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    public void run() {
        owner.owner.captchaImage.setImageBitmap(this.bitmap);
        owner.owner.captchaImage.setVisibility(View.VISIBLE);
        owner.owner.captchaProgressBar.setVisibility(View.GONE);
    }
}
