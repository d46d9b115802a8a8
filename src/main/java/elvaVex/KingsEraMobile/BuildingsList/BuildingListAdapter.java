/*
 * Feeds a list whose first row is an army summary and whose other rows show one building each, so
 * row i shows buildings.get(i - 1). getView inflates one of two layouts by view type and caches
 * its child views in a BuildingViewHolder kept as the view's tag. It rebinds the row on every
 * call. Building rows get a countdown timer, visibility rules driven by the building's flags, and
 * click listeners that carry the row position. The army row shows five counters read from the
 * fragment and opens the troops screen.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.Building.BuildingInfo;
import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;

class BuildingListAdapter extends BaseAdapter {

    /**
     * Raw List of BuildingInfo objects, so every read casts. The click listeners share it and
     * index it with position - 1.
     */
    List buildings;
    /**
     * Owning fragment. The adapter and its listeners reach its host activity, loading dialog and
     * army counters through this field.
     */
    final BuildingsListFragment activity;

    public BuildingListAdapter(BuildingsListFragment activity,List buildings) {
        this.activity = activity;
        this.buildings = buildings;
    }

    @Override
    public int getCount() {
        // The extra row is the army summary at position 0, so an empty list still gives a count of
        // 1.
        return buildings.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not a building. Code that needs the building indexes
        // buildings with position - 1.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a building row and type 1 is the army row, matching getItemViewType.
        return 2;

    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0; // Army Button at position 0, Building Buttons for others
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BuildingViewHolder holder;
        int itemViewType = getItemViewType(i);

        // A holder is built only when no recycled view is passed. With two view types, a recycled
        // view has the same type as position i, so its tag already holds the fields this type
        // uses.
        if (view == null) {
            holder = new BuildingViewHolder(this);
            if (itemViewType == 0) { // Building Buttons
                view = activity.getActivity().getLayoutInflater()
                        .inflate(R.layout.row_building_item, viewGroup, false);

                holder.disabledImage = (LinearLayout) view.findViewById(R.id.BuildingImageDisable);
                holder.contentLine = (LinearLayout) view.findViewById(R.id.BuildingContentLine);
                holder.nameView = (TextView) view.findViewById(R.id.tvBuildingName);
                holder.rowLayout = (LinearLayout) view.findViewById(R.id.rowBuilding);
                holder.upgradeButton = (ImageButton) view.findViewById(R.id.btnUpgradeBuilding);
                holder.createButton = (ImageButton) view.findViewById(R.id.btnCreateBuilding);
                holder.levelLayout = (LinearLayout) view.findViewById(R.id.LevelBuilding);
                holder.imageLayout = (RelativeLayout) view.findViewById(R.id.BuildingImage);
                holder.levelText = (TextView) view.findViewById(R.id.txtBuildingLevel);
                holder.timerText = (TextView) view.findViewById(R.id.tvBuildingInprogressTime);
            } else if (itemViewType == 1) { // Army Button
                view = activity.getActivity().getLayoutInflater()
                        .inflate(R.layout.row_war_items, viewGroup, false);

                holder.warItemsRow = (LinearLayout) view.findViewById(R.id.rowWarItems);
                holder.protectCountText = (TextView) view.findViewById(R.id.txtProtectCount);
                holder.attackCountText = (TextView) view.findViewById(R.id.txtAttackCount);
                holder.attackToCityCountText = (TextView) view.findViewById(R.id.txtAttackToThisCityCount);
                holder.returnCountText = (TextView) view.findViewById(R.id.txtReturnCount);
                holder.protectToCityCountText = (TextView) view.findViewById(R.id.txtProtectToThisCityCount);
            }
            // Keeping the holder on the view means the findViewById lookups run once per inflated
            // row, not once per bind.
            view.setTag(holder);
        } else {
            holder = (BuildingViewHolder) view.getTag();
        }

        if (itemViewType == 0) {
            // Row i maps to building i - 1; for example, position 3 shows buildings.get(2).
            holder.nameView.setText(((BuildingInfo) buildings.get(i - 1)).getTitle());
            holder.nameView.setTypeface(StartupActivity.getBodyTypefaceStatic());
            holder.levelText.setTypeface(StartupActivity.getBodyTypefaceStatic());
            holder.timerText.setTypeface(StartupActivity.getBodyTypefaceStatic()) ;
            // The icon depends on both level and name, so it is set on every bind and not only
            // when the row is inflated.
            holder.imageLayout.setBackgroundResource(activity.getIconResId(((BuildingInfo) buildings.get(i - 1)).getBuildingLevel(), ((BuildingInfo) buildings.get(i - 1)).getName()));

            // A recycled row may still run the countdown of the building it showed before.
            if (holder.timer != null) holder.timer.cancel();
            // getHasNext and getIsMaxLevel both hide the action buttons and start a one-second
            // countdown. When both are true, getHasNext is tested first, so the upgrade timer is
            // chosen.
            if (((BuildingInfo) buildings.get(i - 1)).getHasNext()) {
                holder.upgradeButton.setVisibility(View.GONE);
                holder.createButton.setVisibility(View.GONE);
                holder.timerText.setVisibility(View.VISIBLE);
                // getBuiltTime is treated as seconds and turned into milliseconds left from now.
                // For example, a built time 90 s ahead gives 90000 ms. The timer is stored in the
                // holder so the next bind can cancel it.
                holder.timer = new UpgradeCountdownTimer(this,((BuildingInfo) buildings.get(i - 1)).getBuiltTime() * 1000L - System.currentTimeMillis(), 1000,holder).start();
            } else if (((BuildingInfo) buildings.get(i - 1)).getIsMaxLevel()) {
                holder.upgradeButton.setVisibility(View.GONE);
                holder.createButton.setVisibility(View.GONE);
                holder.timerText.setVisibility(View.VISIBLE);
                holder.timer = new CreateCountdownTimer(this,((BuildingInfo) buildings.get(i - 1)).getBuiltTime() * 1000L - System.currentTimeMillis(), 1000,holder).start();
            } else {
                // Only the timer text is hidden here. The built and not-built block below decides
                // the buttons.
                holder.timerText.setVisibility(View.GONE);
            }

            // This block runs after the timer block and can undo its button settings. For an
            // unbuilt, producing building the create button becomes visible again even while a
            // countdown runs.
            if (!((BuildingInfo) buildings.get(i - 1)).getIsBuilt()) { // Not built yet
                holder.contentLine.setBackgroundResource(R.drawable.disable_build_content);
                holder.disabledImage.setVisibility(View.VISIBLE);
                holder.upgradeButton.setVisibility(View.GONE);
                holder.levelLayout.setVisibility(View.GONE);
                if (!((BuildingInfo) buildings.get(i - 1)).getIsProducing()) {
                    holder.createButton.setVisibility(View.GONE);
                } else {
                    holder.createButton.setVisibility(View.VISIBLE);
                }
            } else { // Built
                holder.contentLine.setBackgroundResource(R.drawable.building_list_bg_list);
                holder.disabledImage.setVisibility(View.GONE);
                holder.createButton.setVisibility(View.GONE);
                holder.levelLayout.setVisibility(View.VISIBLE);
                holder.levelText.setText(((BuildingInfo) buildings.get(i - 1)).getBuildingLevel());
                // At max level the level box is INVISIBLE rather than GONE, so it still takes its
                // space in the row.
                if (((BuildingInfo) buildings.get(i - 1)).getIsMaxLevel())
                    holder.levelLayout.setVisibility(View.INVISIBLE);
                // Because this follows the timer block, a built building that can be demolished
                // shows the upgrade button even with a countdown running.
                if (((BuildingInfo) buildings.get(i - 1)).getCanDemolish()) {
                    holder.upgradeButton.setVisibility(View.VISIBLE);
                } else {
                    holder.upgradeButton.setVisibility(View.GONE);
                }
            }

            // Set click listeners for building items
            holder.rowLayout.setOnClickListener(new BuildingRowClickListener(this,i));

            // Listeners are replaced on every bind, so a recycled row's buttons carry its current
            // position i and not the one it was inflated for.
            holder.upgradeButton.setOnClickListener(new BuildingUpgradeClickListener(this,i));

            holder.createButton.setOnClickListener(new BuildingCreateClickListener(this,i));

        } else if (itemViewType == 1) { // Army Button
            // Set data for army button
            holder.protectCountText.setText(activity.protect + "");
            // Each counter is read from the fragment's fields at bind time, so new counts appear
            // only after the list rebinds this row.
            holder.protectCountText.setTypeface(StartupActivity.getBodyTypefaceStatic());

            holder.attackCountText.setText(activity.attacks + "");
            holder.attackCountText.setTypeface(StartupActivity.getBodyTypefaceStatic());

            holder.attackToCityCountText.setText(activity.attacksToCity + "");
            holder.attackToCityCountText.setTypeface(StartupActivity.getBodyTypefaceStatic());

            holder.returnCountText.setText(activity.returnInfo + "");
            holder.returnCountText.setTypeface(StartupActivity.getBodyTypefaceStatic());

            holder.protectToCityCountText.setText(activity.protectsToCity + "");
            holder.protectToCityCountText.setTypeface(StartupActivity.getBodyTypefaceStatic());

            // Set click listener for army button
            holder.warItemsRow.setOnClickListener(new SendTroopsClickListener(this));
        }

        return view;
    }
}
