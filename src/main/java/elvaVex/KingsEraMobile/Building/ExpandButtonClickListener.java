/*
 * Toggles the extras panel of one building row. While the panel is open the button shows the
 * unplus icon, and while it is closed it shows the plus icon.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;

import elvaVex.KingsEraMobile.R;

class ExpandButtonClickListener implements View.OnClickListener {

    private final BuildingRowHolder holder;
    final BuildingListAdapter adapter;
    ExpandButtonClickListener(BuildingListAdapter adapter, BuildingRowHolder holder) {

        this.adapter=adapter;
        this.holder = holder;
    }

    public void onClick(View v) {

        // Any state other than VISIBLE, including INVISIBLE, counts as closed, so a tap opens the
        // panel.
        if (holder.extrasLine.getVisibility() != View.VISIBLE) {

            holder.expandButton.setBackgroundResource(R.drawable.building_list_icon_unplus);
            holder.extrasLine.setVisibility(View.VISIBLE);

        } else {
            holder.expandButton.setBackgroundResource(R.drawable.buildinglist_icon_plus);
            holder.extrasLine.setVisibility(View.GONE);
        }

    }
}
