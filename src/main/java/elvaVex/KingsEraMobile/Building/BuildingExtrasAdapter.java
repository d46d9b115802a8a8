/*
 * Supplies the rows of one building's extras list, binding each row from the BuildingExtraItem at
 * the same position. getView puts each row in one of three states: a level with an upgrade button,
 * a running countdown, or a create button. Countdowns started here reload the whole building list
 * when they finish. The click listeners built for each row run an upgrade task or open the extra's
 * detail screen through the shared activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;

class BuildingExtrasAdapter extends BaseAdapter {
    /**
     * Raw list of BuildingExtraItem; getView and the listeners cast each element, so any other
     * element type throws ClassCastException.
     */
    List buildings;
    /**
     * Code of the owning building, passed on to ExtraUpgradeTask and the detail screen.
     */
    String buildingName;
    final BuildingListActivity activity;

    public BuildingExtrasAdapter(BuildingListActivity activity, List buildings, String buildingName) {

        this.activity = activity;
        this.buildings = buildings;
        this.buildingName = buildingName;
    }

    public int getCount() {
        return buildings.size();
    }

    public Object getItem(int position) {
        // Returns null for every position; the listeners read items from the buildings list
        // directly.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        BuildingExtraRowHolder holder;

        // Views are inflated and looked up only for a new row; a recycled row already carries its
        // holder in its tag.
        if (convertView == null) {

            convertView = activity.getLayoutInflater().inflate(R.layout.row_building_extra, parent, false);

            holder = new BuildingExtraRowHolder(this);

            holder.nameText = ((TextView) convertView.findViewById(R.id.txtExtraName));
            holder.levelText = ((TextView) convertView.findViewById(R.id.txtLevelExtra));
            holder.upgradeButton = (ImageButton) convertView.findViewById(R.id.imgUpgradeExtra);
            holder.createButton = (ImageButton) convertView.findViewById(R.id.btnCreateExtra);
            holder.levelLayout = (LinearLayout) convertView.findViewById(R.id.LevelExtra);
            holder.rowItem = (LinearLayout) convertView.findViewById(R.id.ExtraRowItem);
            holder.timeText=(TextView)convertView.findViewById(R.id.txtExtraTime);

            convertView.setTag(holder);
        } else {

            holder = (BuildingExtraRowHolder)convertView.getTag();

        }

        holder.nameText.setText(((BuildingExtraItem) buildings.get(position)).getTitle());
        holder.levelText.setTypeface(this.activity.getBodyTypeface());
        holder.nameText.setTypeface(this.activity.getBodyTypeface());
        holder.timeText.setTypeface(this.activity.getBodyTypeface());

        // A recycled row may still run the countdown of the extra it showed before.
        if (holder.timer != null) holder.timer.cancel();
        holder.createButton.setVisibility(View.GONE);

        // getImage doubles as the level text, and the value "0" selects the create branch instead.
        if (!(((BuildingExtraItem) buildings.get(position)).getImage().equals("0"))) {

            holder.levelLayout.setVisibility(View.VISIBLE);

            holder.levelText.setText(((BuildingExtraItem) buildings.get(position)).getImage());

            holder.createButton.setVisibility(View.GONE);
            holder.upgradeButton.setVisibility(View.VISIBLE);

            // In this branch the upgrade button shows only when the item is available and not
            // locked.
            if (((BuildingExtraItem) buildings.get(position)).getAvailable()) {
                holder.upgradeButton.setVisibility(View.VISIBLE);
                holder.createButton.setVisibility(View.GONE);
            } else {
                holder.upgradeButton.setVisibility(View.GONE);
            }

            // Time text stays hidden unless the locked check below switches the row to a
            // countdown.
            holder.timeText.setVisibility(View.GONE);

            if (((BuildingExtraItem) buildings.get(position)).getLocked()) {
                holder.upgradeButton.setVisibility(View.GONE);
                holder.createButton.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.VISIBLE);

                if (((BuildingExtraItem) buildings.get(position)).getLocked()) {
                    holder.upgradeButton.setVisibility(View.GONE);
                    holder.createButton.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.VISIBLE);
                    // getTime is in epoch seconds, so it is turned into ms and the current time is
                    // subtracted: a time 1000 s ahead gives 1000000 ms. A time already past gives
                    // a length of zero or less, and CountDownTimer then calls onFinish at start,
                    // reloading the list. The timer is kept in the holder so a later bind can
                    // cancel it.
                    holder.timer = new ExtraUpgradeTimer(this, ((BuildingExtraItem) buildings.get(position)).getTime()*1000L-System.currentTimeMillis(), 1000, holder).start();
                }
            }

        } else {

            holder.levelLayout.setVisibility(View.GONE);

            holder.upgradeButton.setVisibility(View.GONE);

            holder.timeText.setVisibility(View.GONE);

            holder.createButton.setVisibility(View.VISIBLE);

            // Create button shows only when the item is finished, unless getVisible below
            // overrides it.
            if (((BuildingExtraItem) buildings.get(position)).getFinished()) {
                holder.createButton.setVisibility(View.VISIBLE);
            } else {
                holder.createButton.setVisibility(View.GONE);
            }

            // getVisible turns the row into a countdown by ExtraCreateTimer and hides both
            // buttons, whatever getFinished said.
            if (((BuildingExtraItem) buildings.get(position)).getVisible()) {
                holder.upgradeButton.setVisibility(View.GONE);
                holder.createButton.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timer = new ExtraCreateTimer(this, ((BuildingExtraItem) buildings.get(position)).getTime()*1000L-System.currentTimeMillis(), 1000, holder).start();
            }
        }

        // Listeners are rebuilt on every bind so they hold this position, not the one a recycled
        // row first showed.
        holder.createButton.setOnClickListener(new ExtraCreateClickListener(this, position));

        holder.upgradeButton.setOnClickListener(new ExtraUpgradeClickListener(this, position));

        holder.rowItem.setOnClickListener(new ExtraDetailClickListener(this, position));

        return convertView;
    }
}
