/*
 * Switches one row to speed 3 on click. It stores "3" in the row holder for TrainClickListener to
 * send, replaces the shown costs, duration and max value with the item's speed-3 entries, and
 * marks the third button as selected. The item is looked up in the adapter's list by position each
 * time the button is clicked.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;

/**
 * Picks speed 3 for a row. Clicks do nothing unless the item's change_speed_available is 1.
 */
class SpeedThreeClickListener implements View.OnClickListener {
    final ArmyTrainAdapter adapter;
    /**
     * Position captured when getView bound the row; it indexes the adapter's items on every click.
     */
    private final int position;
    private final ArmyRowHolder holder;

    SpeedThreeClickListener(ArmyTrainAdapter armyTrainAdapter, int i, ArmyRowHolder armyRowHolder) {
        adapter = armyTrainAdapter;
        position = i;
        holder = armyRowHolder;
    }

    @Override
    public void onClick(View view) {
        if (((TrainingData) adapter.items.get(position)).getChangeSpeedAvailable() == 1) {
            // TrainClickListener sends this value, so it must always match the speed whose costs
            // the row now shows.
            holder.speed = "3";
            // Same six-entry layout as getSpeed2Requirements in speed 2: [0] crop, [1] stone,
            // [2] iron, [3] wood, [4] duration, [5] the value shown after the max text.
            String[] speed3Requirements = ((TrainingData) adapter.items.get(position)).getSpeed3Requirements();
            holder.cropPrice.setText(speed3Requirements[0]);
            holder.stonePrice.setText(speed3Requirements[1]);
            holder.ironPrice.setText(speed3Requirements[2]);
            holder.woodPrice.setText(speed3Requirements[3]);
            TextView textView4 = holder.timeView;
            // Entry 4 goes through Integer.parseInt, so text that is not an integer throws
            // NumberFormatException out of the click handler; "120", for example, passes 120 to
            // formatTime.
            String formatTime = adapter.activity.formatTime(Integer.parseInt(speed3Requirements[4]));
            textView4.setText(formatTime);
            TextView textView5 = holder.maxTextView;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(((TrainingData) adapter.items.get(position)).getMaxText());
            sb2.append(" ");
            sb2.append(speed3Requirements[5]);
            textView5.setText(sb2.toString());
            // The chosen button gets the selected background and #D9AC64 text, while the other two
            // go back to the unselected background and #2C1408 text.
            holder.speed1Button.setBackgroundResource(R.drawable.btn_speed_not_selected);
            holder.speed2Button.setBackgroundResource(R.drawable.btn_speed_not_selected);
            holder.speed3Button.setBackgroundResource(R.drawable.btn_speed_selected);
            holder.speed1Button.setTextColor(Color.parseColor("#2C1408"));
            holder.speed2Button.setTextColor(Color.parseColor("#2C1408"));
            holder.speed3Button.setTextColor(Color.parseColor("#D9AC64"));
        }
    }
}
