/*
 * Draws one row per building extra. The extra's level text decides the row: a level shows with an
 * upgrade button, or the row takes the create path. Rows whose extra is being built or upgraded
 * also get a countdown. Rows are reused through a holder kept as the view's tag, and timers are
 * keyed by that holder, so a reused row stops its old countdown before it may start another. Each
 * bind attaches new click listeners that carry the row position into the create, upgrade and
 * detail actions.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elvaVex.KingsEraMobile.Building.BuildingData;
import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;

/**
 * Lists a building's extras. getBuildingExtraLevel() holds the extra's level as text, and "0"
 * takes the create path.
 */
class BuildingsAdapter extends BaseAdapter {

    /**
     * The owning fragment; listeners and timers reach its activity, loading dialog and tasks
     * through this field.
     */
    final BuildingDetailFragment screen;

    /**
     * The click listeners read this list by the position captured when the row was bound.
     */
    List<BuildingData> buildings;
    /**
     * Passed on to UpgradeBuildingTask, and to the extras activity, as the parent building's name.
     */
    String buildingName;

    // The countdown currently writing into each row holder.
    private final Map<ExtraViewHolder, CountDownTimer> timers = new HashMap<>();

    public BuildingsAdapter(BuildingDetailFragment screen,
                            List<BuildingData> result, String Buildingname) {
        this.screen = screen;
        buildings = result;
        buildingName = Buildingname;
    }

    @Override
    public View getView(
            final int position, View convertView, ViewGroup parent) {

        ExtraViewHolder holder;

        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // views are cached in a new holder. The holder is set as the tag so later binds skip the
        // lookups.
        if (convertView == null) {
            convertView = screen.getActivity().getLayoutInflater().inflate(
                    R.layout.row_opration_item, parent, false);

            holder = new ExtraViewHolder(this);

            holder.nameText = (TextView) convertView.findViewById(R.id.tvOprationName);
            holder.levelText = (TextView) convertView.findViewById(R.id.txtLevelExtra);
            holder.upgradeButton = (ImageButton) convertView.findViewById(R.id.imgUpgradeExtra);
            holder.createButton = (ImageButton) convertView.findViewById(R.id.btnCreateExtra);
            holder.levelLayout = (LinearLayout) convertView.findViewById(R.id.LevelExtra);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.OpratorRowItem);
            holder.timerText = (TextView) convertView.findViewById(R.id.tvBuildingInprogressTime);

            convertView.setTag(holder);
        } else {
            holder = (ExtraViewHolder) convertView.getTag();
        }

        // Removes and cancels any countdown still tied to this holder. Without this, a reused row
        // would keep getting ticks for the extra it showed before, and the old timer's finish
        // would still start a CityDetailTask.
        CountDownTimer previousTimer = timers.remove(holder);
        if (previousTimer != null) {
            previousTimer.cancel();
        }

        holder.nameText.setText(buildings.get(position).getTitle());

        holder.levelText.setTypeface(StartupActivity.getBodyTypefaceStatic());
        holder.nameText.setTypeface(StartupActivity.getBodyTypefaceStatic());
        holder.timerText.setTypeface(StartupActivity.getBodyTypefaceStatic());

        // The create button starts hidden. Each branch below then sets the other controls'
        // visibility, because a reused row keeps whatever its last extra left.
        holder.createButton.setVisibility(View.GONE);
        // The level is compared as text, so "00" also takes this path. The upgrade button shows
        // only when getAvailable() is true, and a locked extra hides both buttons in favour of the
        // timer.
        if (!buildings.get(position).getBuildingExtraLevel().equals("0")) {
            holder.levelLayout.setVisibility(View.VISIBLE);
            holder.levelText.setText(buildings.get(position).getBuildingExtraLevel());

            holder.createButton.setVisibility(View.GONE);

            holder.upgradeButton.setVisibility(View.VISIBLE);
            if (buildings.get(position).getAvailable()) {
                holder.upgradeButton.setVisibility(View.VISIBLE);
                holder.createButton.setVisibility(View.GONE);
            } else {
                holder.upgradeButton.setVisibility(View.GONE);
            }

            holder.timerText.setVisibility(View.GONE);
            // ExtrasLoadTask sets locked for status in_progress. The row then shows a
            // ProgressCountdownTimer instead of buttons.
            if (buildings.get(position).getLocked()) {
                holder.upgradeButton.setVisibility(View.GONE);
                holder.createButton.setVisibility(View.GONE);
                holder.timerText.setVisibility(View.VISIBLE);

                if (buildings.get(position).getLocked()) {
                    holder.upgradeButton.setVisibility(View.GONE);
                    holder.createButton.setVisibility(View.GONE);
                    holder.timerText.setVisibility(View.VISIBLE);

                    // getBuiltTime() is in epoch seconds, hence the *1000. A time 90 s ahead gives
                    // a 90000 ms countdown. A past time gives a span of zero or less, and
                    // CountDownTimer finishes at once.
                    timers.put(holder, new ProgressCountdownTimer(
                            this,
                            (buildings.get(position).getBuiltTime() * 1000L - System.currentTimeMillis()),
                            1000, holder).start());
                }
            }

        } else {
            // Level "0": the level and upgrade controls are hidden, and the create button shows
            // only when getFinished() is true.
            holder.levelLayout.setVisibility(View.GONE);
            holder.upgradeButton.setVisibility(View.GONE);
            holder.timerText.setVisibility(View.GONE);
            holder.createButton.setVisibility(View.VISIBLE);

            if (buildings.get(position).getFinished()) {
                holder.createButton.setVisibility(View.VISIBLE);
            } else {
                holder.createButton.setVisibility(View.GONE);
            }

            // ExtrasLoadTask sets visible for status in_build. The row then shows a
            // BuildCountdownTimer to getBuiltTime() in place of the create button, with the same
            // seconds-to-milliseconds span as the upgrade timer.
            if (buildings.get(position).getVisible()) {
                holder.upgradeButton.setVisibility(View.GONE);
                holder.createButton.setVisibility(View.GONE);
                holder.timerText.setVisibility(View.VISIBLE);

                timers.put(holder, new BuildCountdownTimer(this,
                        (buildings.get(position).getBuiltTime() * 1000L - System.currentTimeMillis()),
                        1000, holder).start());
            }
        }

        // Listeners are replaced on every bind so they carry the current position, not the one a
        // reused row held before.
        holder.createButton.setOnClickListener(new CreateExtraClickListener(this, position));
        holder.upgradeButton.setOnClickListener(new UpgradeExtraClickListener(this, position));
        holder.rowLayout.setOnClickListener(new ExtraDetailsClickListener(this, position));

        return convertView;
    }

    @Override
    public int getCount() {
        // getView and the listeners read row data straight from buildings rather than through
        // getItem.
        return buildings.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
