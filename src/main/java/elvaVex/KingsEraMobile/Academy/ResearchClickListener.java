package elvaVex.KingsEraMobile.Academy;

import android.view.View;

class ResearchClickListener implements View.OnClickListener {
	private final int position;
	AttackEquipmentAdapter adapter;
	ResearchClickListener(AttackEquipmentAdapter adapter,int position){
		this.adapter = adapter;
		this.position=position;
	}
	public void onClick(View v) {
		// Acts only when the clicked row can be researched. It stores the item name on the
		// activity before ResearchArmyTask2 runs.
		if(((ResearchItem) adapter.items.get(position)).getCanResearch()){
			adapter.activity.armyName = ((ResearchItem) adapter.items.get(position)).getName();
			new ResearchArmyTask2(adapter.activity).execute();	
		}
	}

}
