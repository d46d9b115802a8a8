package elvaVex.KingsEraMobile.ArmyTrain;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;

/**
 * Picks speed 3 for a row. Clicks do nothing unless the item's level is 1.
 */
class SpeedThreeClickListener implements View.OnClickListener {
    final ArmyTrainAdapter adapter;
    private final int position;
    private final ArmyRowHolder holder;

    SpeedThreeClickListener(ArmyTrainAdapter armyTrainAdapter, int i, ArmyRowHolder armyRowHolder) {
        adapter = armyTrainAdapter;
        position = i;
        holder = armyRowHolder;
    }

    @Override
    public void onClick(View view) {
        if (((TrainingData) adapter.items.get(position)).getLevel() == 1) {
            adapter.activity.defaultTag = "3";
            // Same six-entry layout as getArmyCode in speed 2: [0] crop, [1] stone, [2] iron, [3]
            // wood, [4] duration, [5] the value shown after the finish number.
            String[] startDate = ((TrainingData) adapter.items.get(position)).getStartDate();
            holder.cropPrice.setText(startDate[0]);
            holder.stonePrice.setText(startDate[1]);
            holder.ironPrice.setText(startDate[2]);
            holder.woodPrice.setText(startDate[3]);
            TextView textView4 = holder.timeView;
            // [4] must parse as an int, or a NumberFormatException is thrown from the click.
            String formatTime = adapter.activity.formatTime(Integer.parseInt(startDate[4]));
            textView4.setText(formatTime);
            TextView textView5 = holder.maxTextView;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(((TrainingData) adapter.items.get(position)).getFinishNumber());
            sb2.append(" ");
            sb2.append(startDate[5]);
            textView5.setText(sb2.toString());
            holder.speed1Button.setBackgroundResource(R.drawable.btn_speed_not_selected);
            holder.speed2Button.setBackgroundResource(R.drawable.btn_speed_not_selected);
            // Only speed 3 is marked selected.
            holder.speed3Button.setBackgroundResource(R.drawable.btn_speed_selected);
            holder.speed1Button.setTextColor(Color.parseColor("#2C1408"));
            holder.speed2Button.setTextColor(Color.parseColor("#2C1408"));
            holder.speed3Button.setTextColor(Color.parseColor("#D9AC64"));
        }
    }
}
