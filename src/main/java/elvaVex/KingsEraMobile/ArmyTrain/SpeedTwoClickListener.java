/*
 * Switches one row to speed 2 on click. It stores "2" in the row holder, which TrainClickListener
 * later sends, replaces the row's costs, duration and max value with the item's speed-2 entries,
 * and marks the second button as selected. The item is read from the adapter's list by position at
 * click time, not when the row was bound.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;

/**
 * Picks speed 2 for a row. Clicks do nothing unless the item's change_speed_available is 1.
 */
class SpeedTwoClickListener implements View.OnClickListener {
    final ArmyTrainAdapter adapter;
    /**
     * Row position captured by getView; it indexes the adapter's items on each click.
     */
    private final int position;
    private final ArmyRowHolder holder;

    SpeedTwoClickListener(ArmyTrainAdapter armyTrainAdapter, int i, ArmyRowHolder armyRowHolder) {
        adapter = armyTrainAdapter;
        position = i;
        holder = armyRowHolder;
    }

    @Override
    public void onClick(View view) {
        if (((TrainingData) adapter.items.get(position)).getChangeSpeedAvailable() == 1) {
            holder.speed = "2";
            // Needs at least six entries: [0] crop, [1] stone, [2] iron, [3] wood, [4] duration,
            // [5] the value shown after the max text. The order is the reverse of the field
            // order getView uses.
            String[] speed2Requirements = ((TrainingData) adapter.items.get(position)).getSpeed2Requirements();
            holder.cropPrice.setText(speed2Requirements[0]);
            holder.stonePrice.setText(speed2Requirements[1]);
            holder.ironPrice.setText(speed2Requirements[2]);
            holder.woodPrice.setText(speed2Requirements[3]);
            TextView textView7 = holder.timeView;
            // Integer.parseInt needs entry 4 to be an integer string, or NumberFormatException is
            // thrown from the click; "90", for example, passes 90 to formatTime.
            String formatTime = adapter.activity.formatTime(Integer.parseInt(speed2Requirements[4]));
            textView7.setText(formatTime);
            TextView textView8 = holder.maxTextView;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(((TrainingData) adapter.items.get(position)).getMaxText());
            sb2.append(" ");
            sb2.append(speed2Requirements[5]);
            textView8.setText(sb2.toString());
            // Only the second button gets the selected background and #D9AC64 text; buttons one
            // and three are reset to the unselected background and #2C1408 text.
            holder.speed1Button.setBackgroundResource(R.drawable.btn_speed_not_selected);
            holder.speed2Button.setBackgroundResource(R.drawable.btn_speed_selected);
            holder.speed3Button.setBackgroundResource(R.drawable.btn_speed_not_selected);
            holder.speed1Button.setTextColor(Color.parseColor("#2C1408"));
            holder.speed2Button.setTextColor(Color.parseColor("#D9AC64"));
            holder.speed3Button.setTextColor(Color.parseColor("#2C1408"));
        }
    }
}
