/*
 * Confirms an alliance choice from the picker wheel and leaves it on SendMessageActivity for
 * SendMessageTask to send.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.Dialog;
import android.view.View;

import kankan.wheel.widget.WheelView;

class SelectAllianceClickListener implements View.OnClickListener {
	final SendMessageActivity activity;
	private final WheelView wheel;
	private final Dialog dialog;

	SelectAllianceClickListener(SendMessageActivity activity,
			WheelView wavaild, Dialog dialog) {
		this.activity = activity;
		wheel = wavaild;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The wheel's current item indexes allianceList, so the wheel must show the same entries
		// in the same order.
		activity.mokhatabNameEdit
				.setText(((PageState) activity.allianceList.get(wheel
						.getCurrentItem())).getFilter());
		activity.selectedIndex = ((PageState) activity.allianceList
				.get(wheel.getCurrentItem())).getPage();
		// For alliances, the id is sent as the recipient. Example: an entry with page 42 gives
		// recipientName "42" with type "alliance".
		activity.recipientName = String.valueOf(activity.selectedIndex);
		activity.recipientType = "alliance";
		activity.allianceName = activity.mokhatabNameEdit.getText().toString();

		dialog.dismiss();

	}
}
