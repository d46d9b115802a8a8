/*
 * Confirms the hero selection: it counts the heroes in activity.pendingList marked selected,
 * writes that count into the outer dialog's availableValueHearo text view and closes armyDialog.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;

class HeroSelectConfirmListener implements 				View.OnClickListener{
		HeroSelectConfirmListener(HeroListDialogClickListener aThis, Dialog dialog2) {
			owner=aThis;
		dialog=dialog2;
	}
	final HeroListDialogClickListener owner;
	private final Dialog dialog;

	@Override
					public void onClick(View arg0) {
						int selectedCounter=0;
						for (int i = 0; i < owner.activity.pendingList.size(); i++) {
							if (((Hero) owner.activity.pendingList.get(i)).isSelected()) {
								selectedCounter++;
							}
						}

						TextView availableHeroes = (TextView) dialog
								.findViewById(R.id.availableValueHearo);
						// With three of five heroes selected the label reads "قهرمان(3)"; with
						// none it reads "قهرمان(0)".
						availableHeroes.setText("قهرمان("+selectedCounter+")");
						owner.activity.armyDialog.dismiss();
					}
	}
