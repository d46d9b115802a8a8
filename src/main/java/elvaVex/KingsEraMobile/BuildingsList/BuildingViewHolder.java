/*
 * Holds the child views of one list row, looked up once when the row is inflated, plus the
 * countdown running for that row. Building rows fill the first group of fields. The army row fills
 * only warItemsRow and the five count texts, so the other fields stay null for that type.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.os.CountDownTimer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BuildingViewHolder {
    public TextView nameView;
    public LinearLayout rowLayout;
    public ImageButton upgradeButton;
    public ImageButton createButton;
    public LinearLayout levelLayout;
    public RelativeLayout imageLayout;
    public TextView levelText;
    public TextView timerText;
    /**
     * getView cancels this before rebinding, so a recycled row does not keep counting for its old
     * building.
     */
    public CountDownTimer timer;
    public LinearLayout contentLine;
    public LinearLayout disabledImage;
    public LinearLayout warItemsRow;

    public TextView protectCountText;
    public TextView attackCountText;
    public TextView attackToCityCountText;
    public TextView returnCountText;
    public TextView protectToCityCountText;

    final BuildingListAdapter adapter;

    BuildingViewHolder(BuildingListAdapter buildingListAdapter) {
        this.adapter = buildingListAdapter;
    }
}
