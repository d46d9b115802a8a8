/*
 * Click handler for an item's prerequisites control in the research list. It shows the
 * prerequisites of the item at its captured position in a dialog, one per line.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;
import android.view.View;

import elvaVex.KingsEraMobile.R;

class PrerequisitesClickListener implements View.OnClickListener{

	final AcademyResearchAdapter adapter;
	
	/**
	 * Captured when the listener is created and used to index adapter.items at click time, so the
	 * list must still hold that position.
	 */
	private final int position;
	
	PrerequisitesClickListener(AcademyResearchAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adapter.activity);
		alertDialogBuilder.setTitle(R.string.txt_Pishniazha);
		String Pishniazha = "";
		String[] preReq = adapter.items.get(position).getPrerequirements();
		// Each entry gets a trailing newline, so entries A and B become A, newline, B, newline. An
		// empty array gives an empty message.
		for (int ii = 0; ii < preReq.length; ii++) {
			Pishniazha += preReq[ii] + "\n";
		}

		alertDialogBuilder
				.setMessage(Pishniazha)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new DismissDialogListener(this));
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}
}
