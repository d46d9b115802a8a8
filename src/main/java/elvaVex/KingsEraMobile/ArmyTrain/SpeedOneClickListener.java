package elvaVex.KingsEraMobile.ArmyTrain;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;

/**
 * Picks speed 1 for a row. Clicks do nothing unless the item's change_speed_available is 1.
 */
class SpeedOneClickListener implements View.OnClickListener {
    final ArmyTrainAdapter adapter;
    private final int position;
    private final ArmyRowHolder holder;

    SpeedOneClickListener(ArmyTrainAdapter armyTrainAdapter, int i, ArmyRowHolder armyRowHolder) {
        adapter = armyTrainAdapter;
        position = i;
        holder = armyRowHolder;
    }

    @Override
    public void onClick(View view) {
        if (((TrainingData) adapter.items.get(position)).getChangeSpeedAvailable() == 1) {
            // The row keeps the speed it shows; its train button sends that speed.
            holder.speed = "1";
            // Restores the base values getView shows, overwriting whatever speed 2 or 3 put into
            // these fields, the maximum included.
            holder.woodPrice.setText(((TrainingData) adapter.items.get(position)).getWoodPrice());
            holder.ironPrice.setText(((TrainingData) adapter.items.get(position)).getIronPrice());
            holder.stonePrice.setText(((TrainingData) adapter.items.get(position)).getStonePrice());
            holder.cropPrice.setText(((TrainingData) adapter.items.get(position)).getCropPrice());
            TextView textView = holder.timeView;
            String formatTime = adapter.activity.formatTime(((TrainingData) adapter.items.get(position)).getTime());
            textView.setText(formatTime);
            holder.maxTextView.setText(((TrainingData) adapter.items.get(position)).getMaxText() + " " + ((TrainingData) adapter.items.get(position)).getMax());
            // The selected button gets btn_speed_selected and text #D9AC64. The other two get
            // btn_speed_not_selected and #2C1408.
            holder.speed1Button.setBackgroundResource(R.drawable.btn_speed_selected);
            holder.speed2Button.setBackgroundResource(R.drawable.btn_speed_not_selected);
            holder.speed3Button.setBackgroundResource(R.drawable.btn_speed_not_selected);
            holder.speed1Button.setTextColor(Color.parseColor("#D9AC64"));
            holder.speed2Button.setTextColor(Color.parseColor("#2C1408"));
            holder.speed3Button.setTextColor(Color.parseColor("#2C1408"));
        }
    }
}
