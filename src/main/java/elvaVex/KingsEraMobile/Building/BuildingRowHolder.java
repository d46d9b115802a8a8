/*
 * Caches the views of one building list row for BuildingListAdapter. One holder class serves both
 * layouts: building rows fill nameText through imageDisable, while the war summary row fills
 * warItemsRow and the five counters. Fields that belong to the other layout stay null, so they
 * must not be read for that row type.
 */
package elvaVex.KingsEraMobile.Building;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BuildingRowHolder {
    final BuildingListAdapter adapter;
    public TextView nameText;
    public LinearLayout rowLayout;
    public ImageButton expandButton;
    public LinearLayout levelLayout;
    public ImageButton upgradeButton, createButton;
    public RelativeLayout buildingImage;
    public TextView levelText;
    public ListView extrasList;
    public LinearLayout extrasLine;
    /**
     * Its tag under the id tvBuildingInprogressTime holds the row's running countdown, which the
     * adapter cancels on rebind.
     */
    public TextView timeText;
    public LinearLayout warItemsRow;
    public TextView protectCount, attackCount, attackToCityCount, returnCount, protectToCityCount;
    public LinearLayout contentLine;
    public LinearLayout imageDisable;

    BuildingRowHolder(BuildingListAdapter adapter){
        this.adapter=adapter;
    };
}
