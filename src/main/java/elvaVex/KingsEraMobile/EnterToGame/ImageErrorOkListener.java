/*
 * Button handler for ImageErrorRunnable's dialog: it cancels the dialog and finishes the activity
 * of the CaptchaLoadTask that raised the error.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class ImageErrorOkListener implements DialogInterface.OnClickListener {
	final ImageErrorRunnable owner;

	ImageErrorOkListener(ImageErrorRunnable owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		owner.owner.owner.finish();
	}
}
