/*
 * Confirms a contact choice from the picker wheel, and stores its name and id on
 * SendMessageActivity.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.Dialog;
import android.view.View;

import kankan.wheel.widget.WheelView;

class SelectContactClickListener implements View.OnClickListener {
	final SendMessageActivity activity;
	private final WheelView wheel;
	private final Dialog dialog;

	SelectContactClickListener(SendMessageActivity activity,
			WheelView wavaild, Dialog dialog) {
		this.activity = activity;
		this.wheel = wavaild;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		activity.mokhatabNameEdit
				.setText(((PageState) activity.mokhatabinList.get(wheel
						.getCurrentItem())).getFilter());
		activity.counter = ((PageState) activity.mokhatabinList.get(wheel
				.getCurrentItem())).getPage();
		// Unlike the alliance choice, the username itself becomes recipientName, and the id goes
		// into counter instead.
		activity.recipientName = ((PageState) activity.mokhatabinList
				.get(wheel.getCurrentItem())).getFilter();
		activity.recipientType = "user";

		dialog.dismiss();

	}
}
