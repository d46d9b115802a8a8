/*
 * Click handler for one row of the research list, bound to that row's position in adapter.items.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;
import android.view.View;

import elvaVex.KingsEraMobile.R;

class EquipmentClickListener implements View.OnClickListener {
    private final int position;
    final AcademyResearchAdapter adapter;

	EquipmentClickListener(AcademyResearchAdapter adapter , int position) {
	this.adapter = adapter;
	this.position = position;
    }

	public void onClick(View v) {

		// A researchable item stores its name in activity.armyName before ResearchArmyTask starts,
		// so the name is already set when the task runs.
		if (adapter.items.get(position).getCanResearch()){
			adapter.activity.armyName =adapter.items.get(position).getName();
			new ResearchArmyTask(adapter.activity).execute();

				}
			
		else if (!adapter.items.get(position).getCanResearch()){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
		    builder.setTitle(R.string.txt_Pishniazha);
			String massage = "";
			// Otherwise the prerequisites are listed one per line: ["A","B"] gives "A\nB\n", and
			// an empty array gives an empty message.
			String[] prerequirements = adapter.items.get(position).getPrerequirements();
			int i =0;
			while (i< prerequirements.length)
			{
				massage = massage + prerequirements[i]+"\n";
				i++;
			}
			builder.setMessage(massage)
		       .setCancelable(false)
		       .setPositiveButton(R.string.txt_bazgasht, new ResearchDialogCancelListener(this));
		
			AlertDialog alert = builder.create();
			alert.show();
		
		}
	    }

}
