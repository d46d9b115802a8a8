/*
 * Confirms the heavy catapult count typed into a dialog and shows or hides mangenighItemsLayout to
 * match.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import elvaVex.KingsEraMobile.R;

class HeavyCatapultConfirmListener implements View.OnClickListener {

	HeavyCatapultConfirmListener(LashgarKeshiEzamNiroActivity aThis, Dialog dialog2) {
		activity=aThis;
		dialog=dialog2;
	}
	final LashgarKeshiEzamNiroActivity activity;
	private final Dialog dialog;

	@Override
					public void onClick(View arg0) {

						EditText edittext = (EditText) dialog
								.findViewById(R.id.edSelectNumberHeavy_catapult);
						int count;
						try {
							// Empty or non-numeric text throws NumberFormatException, and the
							// early return leaves both the dialog and the layout as they were.
							count = Integer.valueOf(edittext.getText().toString());
						} catch (NumberFormatException e) {
							return;
						}
						// Only a positive count shows the layout: "3" makes it visible, while "0"
						// or "-2" hide it.
						if (count > 0) {
							activity.mangenighItemsLayout.setVisibility(View.VISIBLE);
						} else {
							activity.mangenighItemsLayout.setVisibility(View.GONE);
						}
						dialog.dismiss();
					}
	}
