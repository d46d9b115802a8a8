/*
 * Feeds the building list. Row 0 is a war items summary filled from counters on the activity, and
 * each later row binds the BuildingItem at position minus one. A building row shows a countdown
 * when getHasNext or getIsMaxLevel is set, and it is greyed out when the building is not built.
 * When the building can be upgraded, the row embeds a BuildingExtrasAdapter list sized to its
 * extras. Each countdown is stored in the time text's tag so a recycled view can cancel it. The
 * listeners created for each row start server tasks or open other screens through the shared
 * activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;

class BuildingListAdapter extends BaseAdapter {

    /**
     * Raw list of BuildingItem; index i holds the building shown at row i + 1.
     */
    List buildings;
    final BuildingListActivity activity;
    /**
     * Pixel height of one extra row, set again on each bind before the extras panel is sized.
     */
    int rowHeight;

    public BuildingListAdapter(BuildingListActivity activity, List buildings) {

        this.activity = activity;
        this.buildings = buildings;
    }

    public int getCount() {
        // The extra row is the war summary at position 0, so an empty list still shows that one
        // row.
        return buildings.size() + 1;
    }

    public Object getItem(int position) {
        // Returns the position itself, not a building.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With two view types, ListView recycles war rows only into war rows and building rows
        // only into building rows. Without this, a recycled holder could lack the fields its row
        // needs.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The first row is the war items summary, the other rows are buildings
        if (position == 0)
            return 1;
        else
            return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // Type 1 is the war summary at position 0; type 0 is a building row.
        int type = getItemViewType(position);

        BuildingRowHolder holder;

        if (convertView == null) {

            holder = new BuildingRowHolder(this);

            // Building rows fill only the building fields of the shared holder; the war fields
            // stay null.
            if (type == 0) {
                convertView = activity.getLayoutInflater().inflate(R.layout.row_building_item, parent, false);
                holder.imageDisable = (LinearLayout) convertView.findViewById(R.id.BuildingImageDisable);
                holder.contentLine = (LinearLayout) convertView.findViewById(R.id.BuildingContentLine);
                holder.nameText = ((TextView) convertView.findViewById(R.id.tvBuildingName));
                holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.rowBuilding);
                holder.extrasLine = (LinearLayout) convertView.findViewById(R.id.listExtrasLine);
                holder.expandButton = (ImageButton) convertView.findViewById(R.id.btnExpandExtra);
                holder.upgradeButton = (ImageButton) convertView.findViewById(R.id.btnUpgradeBuilding);
                holder.createButton = (ImageButton) convertView.findViewById(R.id.btnCreateBuilding);
                holder.levelLayout = (LinearLayout) convertView.findViewById(R.id.LevelBuilding);
                holder.buildingImage = (RelativeLayout) convertView.findViewById(R.id.BuildingImage);
                holder.levelText = ((TextView) convertView.findViewById(R.id.txtBuildingLevel));
                holder.extrasList = (ListView) convertView.findViewById(R.id.listExtras);
                holder.timeText=(TextView)convertView.findViewById(R.id.tvBuildingInprogressTime);
            } else if (type == 1) {
                // The war summary row fills only the war fields; the building fields stay null.
                convertView = activity.getLayoutInflater().inflate(R.layout.row_war_items, parent, false);
                holder.warItemsRow = (LinearLayout) convertView.findViewById(R.id.rowWarItems);
                holder.protectCount = ((TextView) convertView.findViewById(R.id.txtProtectCount));
                holder.attackCount = (TextView) convertView.findViewById(R.id.txtAttackCount);
                holder.attackToCityCount = (TextView) convertView.findViewById(R.id.txtAttackToThisCityCount);
                holder.returnCount = (TextView) convertView.findViewById(R.id.txtReturnCount);
                holder.protectToCityCount = (TextView) convertView.findViewById(R.id.txtProtectToThisCityCount);
            }



            convertView.setTag(holder);

        } else {

            // The holder matches this type because getItemViewType keeps recycled views within one
            // layout.
            holder = (BuildingRowHolder)convertView.getTag();

        }

        if (type == 0) {

            // The extras panel starts collapsed on every bind and opens only from the expand
            // button.
            holder.extrasLine.setVisibility(View.GONE);

            holder.nameText.setText(((BuildingItem) buildings.get(position - 1)).getTitle());

            holder.nameText.setTypeface(this.activity.getBodyTypeface());
            holder.levelText.setTypeface(this.activity.getBodyTypeface());
            holder.timeText.setTypeface(this.activity.getBodyTypeface());

            // The background drawable is picked from the description, which is also shown as the
            // level text, together with the building code.
            holder.buildingImage.setBackgroundResource(BuildingListActivity.getLevelDrawableId(activity, ((BuildingItem) buildings.get(position - 1)).getDescription(),((BuildingItem) buildings.get(position - 1)).getCode()));

            // A recycled view may still run the countdown of the building it showed before.
            Object oldTimer = holder.timeText.getTag(R.id.tvBuildingInprogressTime);
            if (oldTimer instanceof CountDownTimer) {
                ((CountDownTimer) oldTimer).cancel();
            }
            // Clearing the tag means a row without a countdown keeps no stale timer reference.
            holder.timeText.setTag(R.id.tvBuildingInprogressTime, null);

            // getHasNext wins over getIsMaxLevel; the second check runs only when the first is
            // false.
            if(((BuildingItem) buildings.get(position - 1)).getHasNext()){

                holder.upgradeButton.setVisibility(View.GONE);
                holder.createButton.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.VISIBLE);

                // getBuiltTime is in epoch seconds, so it is turned into ms and the current time
                // is subtracted: 90 s ahead gives 90000 ms, shown as 00:01:30. A past time gives a
                // length of zero or less, and the timer finishes at once, reloading the list.
                BuildingUpgradeTimer upgradeTimer = new BuildingUpgradeTimer(this, ((BuildingItem) buildings.get(position - 1)).getBuiltTime()*1000L-System.currentTimeMillis(), 1000,holder);
                upgradeTimer.start();
                // Kept under the time text's tag so the next bind of this view can cancel it.
                holder.timeText.setTag(R.id.tvBuildingInprogressTime, upgradeTimer);

            }else if(((BuildingItem) buildings.get(position - 1)).getIsMaxLevel()){

                holder.upgradeButton.setVisibility(View.GONE);
                holder.createButton.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.VISIBLE);

                // Same length calculation as the upgrade timer above, with BuildingCreateTimer
                // showing the count.
                BuildingCreateTimer createTimer = new BuildingCreateTimer(this, ((BuildingItem) buildings.get(position - 1)).getBuiltTime()*1000L-System.currentTimeMillis(), 1000,holder);
                createTimer.start();
                // Stored under the same tag so the cancel step on rebind finds it.
                holder.timeText.setTag(R.id.tvBuildingInprogressTime, createTimer);

            }else{
                holder.timeText.setVisibility(View.GONE);
            }

            // An unbuilt building gets the disabled background and overlay and loses the expand
            // button, upgrade button and level. Only the create button may show, and only when
            // getIsProducing is true.
            if (!((BuildingItem) buildings.get(position - 1)).getIsBuilt()) {
                holder.contentLine.setBackgroundResource(R.drawable.disable_build_content);
                holder.imageDisable.setVisibility(View.VISIBLE);

                holder.expandButton.setVisibility(View.GONE);
                holder.upgradeButton.setVisibility(View.GONE);
                holder.levelLayout.setVisibility(View.GONE);
                holder.extrasLine.setVisibility(View.GONE);

                if (!((BuildingItem) buildings.get(position - 1)).getIsProducing())
                    holder.createButton.setVisibility(View.GONE);
                else
                    holder.createButton.setVisibility(View.VISIBLE);
            } else {
                // A built building restores the normal background and level, and never shows the
                // create button.
                holder.contentLine.setBackgroundResource(R.drawable.building_list_bg_list);
                holder.imageDisable.setVisibility(View.GONE);
                holder.createButton.setVisibility(View.GONE);
                holder.levelLayout.setVisibility(View.VISIBLE);
                holder.levelText.setText(((BuildingItem) buildings.get(position - 1)).getDescription());

                if (holder.expandButton.getVisibility() != View.VISIBLE) {
                    holder.extrasLine.setVisibility(View.GONE);
                }

                // The upgrade button's visibility follows getCanDemolish.
                if (((BuildingItem) buildings.get(position - 1)).getCanDemolish()) {
                    holder.upgradeButton.setVisibility(View.VISIBLE);
                }
                else {
                    holder.upgradeButton.setVisibility(View.GONE);
                }

                // Only a building that can be upgraded gets the expand button with the plus icon.
                // The same flag decides below whether an extras list is attached.
                if (((BuildingItem) buildings.get(position - 1)).getCanUpgrade()) {
                    holder.expandButton.setVisibility(View.VISIBLE);
                    holder.expandButton.setBackgroundResource(R.drawable.buildinglist_icon_plus);
                } else {
                    holder.expandButton.setVisibility(View.GONE);
                    holder.expandButton.setBackgroundResource(R.drawable.building_list_icon_unplus);
                    holder.extrasLine.setVisibility(View.GONE);
                }

            }

            // Listeners get the raw list position and subtract one themselves to reach the
            // building.
            holder.rowLayout.setOnClickListener(new BuildingRowClickListener(this, position));

            // The expand listener holds the holder rather than a position, since it only toggles
            // this row's own views.
            holder.expandButton.setOnClickListener(new ExpandButtonClickListener(this, holder));

            holder.upgradeButton.setOnClickListener(new UpgradeButtonClickListener(this, position));

            holder.createButton.setOnClickListener(new CreateButtonClickListener(this, position));

            if (((BuildingItem) buildings.get(position - 1)).getCanUpgrade()) {

                // Each bind of an upgradable building makes a new extras adapter and stores it in
                // activity.adapter, so that field holds the adapter of the row bound last.
                activity.adapter = new BuildingExtrasAdapter(activity, ((BuildingItem) buildings.get(position - 1)).getExtras(), ((BuildingItem) buildings.get(position - 1)).getCode());

                holder.extrasList.setAdapter(activity.adapter);

                rowHeight = 80;

                RelativeLayout.LayoutParams para;
                para = (RelativeLayout.LayoutParams) holder.extrasLine.getLayoutParams();

                // 60 dp converted to pixels with the screen density; a density of 2.0 gives 120 px
                // per extra row.
                rowHeight = (int) ((60 * activity.getApplicationContext().getResources().getDisplayMetrics().density));

                // The panel height is extras count times row height: 3 extras at 120 px give 360
                // px.
                para.height = ((BuildingItem) buildings.get(position - 1)).getExtras().size()*rowHeight;

            }
        } else {

            // The five counters are read from activity fields at bind time and change only when
            // the list binds this row again.
            holder.protectCount.setText(String.valueOf(activity.cachedValue));
            holder.protectCount.setTypeface(this.activity.getBodyTypeface());
            holder.attackCount.setText(String.valueOf(activity.cachedKey));
            holder.attackCount.setTypeface(this.activity.getBodyTypeface());
            holder.attackToCityCount.setText(String.valueOf(activity.unusedText3));
            holder.attackToCityCount.setTypeface(this.activity.getBodyTypeface());
            holder.returnCount.setText(String.valueOf(activity.unusedText2));
            holder.returnCount.setTypeface(this.activity.getBodyTypeface());
            holder.protectToCityCount.setText(String.valueOf(activity.unusedText4));
            holder.protectToCityCount.setTypeface(this.activity.getBodyTypeface());

            // Tapping anywhere on the summary row opens the troop screen.
            holder.warItemsRow.setOnClickListener(new LashgarButtonClickListener(this));
        }

        return convertView;

    }

}
