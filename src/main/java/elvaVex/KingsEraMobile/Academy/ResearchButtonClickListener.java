/*
 * Starts research for the row this listener was bound to, re-checking getCanResearch at click
 * time.
 */
package elvaVex.KingsEraMobile.Academy;

import android.view.View;

class ResearchButtonClickListener implements View.OnClickListener {
    final DefenseEquipmentAdapter adapter;
    private final int position;

    ResearchButtonClickListener(DefenseEquipmentAdapter parent, int position) {
        this.adapter = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item's name is stored in activity.armyName before ResearchArmyTask3 starts. A row
        // that cannot be researched ignores the click.
        if (adapter.items.get(position).getCanResearch()) {
            adapter.activity.armyName = adapter.items.get(position).getName();
            new ResearchArmyTask3(adapter.activity).execute();
        }
    }
}
