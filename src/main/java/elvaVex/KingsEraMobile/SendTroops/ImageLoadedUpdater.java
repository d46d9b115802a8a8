package elvaVex.KingsEraMobile.SendTroops;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadedUpdater implements Runnable {

				private final Bitmap bitmap;

	ImageLoadedUpdater(CaptchaLoadTask aThis, Bitmap bitmap2) {
		owner=aThis;
		bitmap=bitmap2;
	}

	final CaptchaLoadTask owner;
	@Override
	public void run() {
		// Touches views, so it must run on the UI thread. The bitmap is shown in captchaImage,
		// and the progress spinner is hidden.
		owner.activity.captchaImage.setImageBitmap(bitmap);
		owner.activity.captchaImage.setVisibility(View.VISIBLE);
		owner.activity.captchaProgress.setVisibility(View.GONE);
	}
}
