/*
 * Binds ResearchItem entries to rows of the academy research list, showing prices, research time
 * or a live countdown, and research or finish buttons. Each row view is inflated once, its
 * children are cached in a DefenseEquipmentViewHolder kept as the view tag, and it is rebound on
 * every getView call because views are recycled. Only items whose position is 1 get the full row.
 * Each bind also writes activity.pendingCount2 and, for idle rows, activity.pendingCount. It then
 * attaches listeners that start research or completion tasks for the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.i18n.I18nStrings;

class DefenseEquipmentAdapter extends BaseAdapter {
    final AcademyResearchDefenseEquipmentActivity activity;
    /**
     * ResearchButtonClickListener reads this list again when its button is clicked, so the item it
     * checks is whatever sits at that index at that moment.
     */
    List<ResearchItem> items;

    DefenseEquipmentAdapter(AcademyResearchDefenseEquipmentActivity activity,
                            List<ResearchItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public String getItemName(int position) {
        return null;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns getItemName's result for the index rather than the ResearchItem itself.
     */
    @Override
    public Object getItem(int i) {
        return getItemName(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        // Every bind records the list's first visible position, so the field holds the scroll
        // position as of the last row drawn.
        activity.pendingCount2 = activity.researchListView.getFirstVisiblePosition();
        DefenseEquipmentViewHolder holder;
        // A null convertView means there is no recycled row. In that case the row is inflated,
        // each child is looked up once and given the body typeface, and the holder is stored as
        // the tag for reuse.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_academy_research_item, parent, false);
            holder = new DefenseEquipmentViewHolder(this);
            holder.cropConsumptionIcon = (ImageView) convertView.findViewById(R.id.imgCrop_consumption);
            holder.researchButton = (Button) convertView.findViewById(R.id.btnDoResearch);
            holder.woodPrice = (TextView) convertView.findViewById(R.id.wood_price);
            holder.row1 = (LinearLayout) convertView.findViewById(R.id.ResItemRow1);
            holder.row2 = (LinearLayout) convertView.findViewById(R.id.ResItemRow2);
            holder.levelMessage = (TextView) convertView.findViewById(R.id.tvlevel_message_i18n);
            holder.ironPrice = (TextView) convertView.findViewById(R.id.iron_price);
            holder.stonePrice = (TextView) convertView.findViewById(R.id.stone_price);
            holder.cropPrice = (TextView) convertView.findViewById(R.id.crop_price);
            holder.cropConsumption = (TextView) convertView.findViewById(R.id.crop_consumption);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.timerText = (TextView) convertView.findViewById(R.id.timer);
            holder.armyName = (TextView) convertView.findViewById(R.id.txtArmyName);
            holder.armyName.setTypeface(activity.getBodyTypeface());
            holder.timeText.setTypeface(activity.getBodyTypeface());
            holder.ironPrice.setTypeface(activity.getBodyTypeface());
            holder.levelMessage.setTypeface(activity.getBodyTypeface());
            holder.woodPrice.setTypeface(activity.getBodyTypeface());
            holder.stonePrice.setTypeface(activity.getBodyTypeface());
            holder.cropPrice.setTypeface(activity.getBodyTypeface());
            holder.cropConsumption.setTypeface(activity.getBodyTypeface());
            holder.timerText.setTypeface(activity.getBodyTypeface());
            holder.researcherIcon = (ImageView) convertView.findViewById(R.id.imgResercher);
            holder.etmameButton = (Button) convertView.findViewById(R.id.btnDoEtmameAni);
            holder.levelMessage = (TextView) convertView.findViewById(R.id.tvlevel_message_i18n);
            // Crop consumption and its icon are hidden only when the row is created, and no later
            // bind shows them again.
            holder.levelMessage.setVisibility(View.VISIBLE);
            holder.cropConsumption.setVisibility(View.GONE);
            holder.cropConsumptionIcon.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (DefenseEquipmentViewHolder) convertView.getTag();
        }
        // Reset on every bind because a recycled view may still carry the state of another item.
        holder.levelMessage.setVisibility(View.VISIBLE);
        String info = items.get(i).getInfo();
        holder.levelMessage.setText(info);
        holder.researcherIcon.setBackgroundResource(activity.getDrawableIdForItem(items.get(i).getName()));
        // Only items whose getPosition is 1 show prices, name and buttons. Any other value hides
        // both detail rows and both buttons, leaving the info text and the icon.
        if (items.get(i).getPosition() == 1) {
            holder.row1.setVisibility(View.VISIBLE);
            holder.row2.setVisibility(View.VISIBLE);
            holder.woodPrice.setText(items.get(i).getWoodPrice());
            holder.ironPrice.setText(items.get(i).getIronPrice());
            holder.stonePrice.setText(items.get(i).getStonePrice());
            holder.cropPrice.setText(items.get(i).getCropPrice());
            holder.cropConsumption.setText(items.get(i).getCropConsumption());
            // getTime is treated as seconds and split into two-digit hours, minutes and seconds.
            // For example, 3725 gives 1 hour with remainder 125, which is 2 minutes and 5 seconds,
            // shown as "01:02:05".
            int seconds = items.get(i).getTime();
            int hours = seconds / 3600;
            int remainder = seconds % 3600;
            int minutes = remainder / 60;
            int seconds1 = remainder % 60;
            String seconds2 = String.format("%1$02d", seconds1);
            String hours2 = String.format("%1$02d", hours);
            String minutes2 = String.format("%1$02d", minutes);
            String progressTimeText = hours2 + ":" + minutes2 + ":" + seconds2;
            // The raw name is set first, then replaced by the localized text that I18nStrings
            // returns for it.
            holder.armyName.setText(items.get(i).getName());
            I18nStrings strings = new I18nStrings(activity.getApplicationContext());
            String titleRes = strings.getResultText(items.get(i).getName());
            holder.armyName.setText(titleRes);
            // An in-progress item swaps the research button and the static time for the finish
            // button and a countdown of its queue free time. CountdownRunnable lowers that value
            // by one each second.
            if (items.get(i).getInProgress()) {
                holder.etmameButton.setVisibility(View.VISIBLE);
                holder.researchButton.setVisibility(View.GONE);
                holder.timerText.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.GONE);
                // The queue free time is formatted as seconds, the same way as the research time.
                // For example, 59 gives "00:00:59" and 3600 gives "01:00:00".
                long time = (items.get(i).getQueueFreeTime() * 1000 / 1000);
                long hours1 = time / 3600;
                long remainder1 = time % 3600;
                long minutes1 = remainder1 / 60;
                long seconds_1 = remainder1 % 60;
                String second_1 = String.format("%1$02d", seconds_1);
                String hour_1 = String.format("%1$02d", hours1);
                String minute_1 = String.format("%1$02d", minutes1);
                String text_2 = hour_1 + ":" + minute_1 + ":" + second_1;
                holder.timerText.setText(text_2);
            } else {
                holder.etmameButton.setVisibility(View.GONE);
                holder.timerText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(progressTimeText);
                // Sets activity.pendingCount, the state of the row bound last (not read by
                // ResearchButtonClickListener, which checks its own row).
                if (items.get(i).getCanResearch()) {
                    holder.researchButton.setVisibility(View.VISIBLE);
                    AcademyResearchDefenseEquipmentActivity.setViewAlpha(holder.researchButton, 1.0f);
                    holder.researchButton.setClickable(true);
                    activity.pendingCount = 1;
                } else {
                    // The button stays visible when research is not possible, but it is dimmed to
                    // half alpha and made unclickable.
                    holder.researchButton.setVisibility(View.VISIBLE);
                    AcademyResearchDefenseEquipmentActivity.setViewAlpha(holder.researchButton, 0.5f);
                    holder.researchButton.setClickable(false);
                    activity.pendingCount = 0;
                }
            }
        } else {
            // Rows other than position 1 keep the static time view visible and hide the timer,
            // both price rows and both buttons.
            holder.timerText.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.row1.setVisibility(View.GONE);
            holder.row2.setVisibility(View.GONE);
            holder.etmameButton.setVisibility(View.GONE);
            holder.researchButton.setVisibility(View.GONE);
        }

        // New listeners are made on every bind, so a recycled button always acts on the current
        // index i rather than the one it was first bound with.
        holder.researchButton.setOnClickListener(new ResearchButtonClickListener(this, i));
        holder.etmameButton.setOnClickListener(new EtmameButtonClickListener(this));
        return convertView;
    }
}
