/*
 * Handles a tap on a row of the in-training list. It records that row's training id on the
 * activity and asks the user to confirm. Confirming goes through ConfirmCancelListener, which
 * sends the cancel request, and the back button goes through DismissListener.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;
import android.view.View;

class RowClickListener implements View.OnClickListener {
	final TrainingListAdapter owner;
	private final int position;
	RowClickListener(TrainingListAdapter owner, int position){
		this.owner = owner;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		// The id is stored before the dialog appears, so the cancel path reads the tapped row even
		// though the dialog itself carries no id.
		owner.activity.selectedId= ((TrainingItem)owner.items.get(position)).getTrainingId();
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setMessage("انصراف از ساخت/آموزش")
		       .setCancelable(false)
		       .setPositiveButton("بله مطمئن هستم",new ConfirmCancelListener(this))
		       .setNegativeButton("بازگشت",new DismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();		
		
		
	}

}
