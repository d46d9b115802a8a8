/*
 * Click handler for the etmame button on AttackEquipmentAdapter rows; it starts
 * CompleteAccessoriesResearchTask for the adapter's activity regardless of which row was clicked.
 */
package elvaVex.KingsEraMobile.Academy;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	AttackEquipmentAdapter adapter;
	RefreshClickListener(AttackEquipmentAdapter adapter){
		this.adapter = adapter;}
	public void onClick(View v) {
		new CompleteAccessoriesResearchTask(adapter.activity).execute();
	}

}
