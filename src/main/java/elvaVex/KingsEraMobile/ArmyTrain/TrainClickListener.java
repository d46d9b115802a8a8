package elvaVex.KingsEraMobile.ArmyTrain;

import android.view.View;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

/**
 * Sends a training request for one row's item, using the count typed into that row.
 */
class TrainClickListener implements View.OnClickListener {
    final ArmyTrainAdapter adapter;
    private final ArmyRowHolder holder;
    private final int position;

    TrainClickListener(ArmyTrainAdapter armyTrainAdapter, ArmyRowHolder armyRowHolder, int i) {
        adapter = armyTrainAdapter;
        holder = armyRowHolder;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // Shown before the request. The success path and the error path dismiss it later.
        adapter.activity.loadingDialog = new LoadingDialog(adapter.activity, R.string.txt_server_connection);
        adapter.activity.loadingDialog.show();
        // TrainArmyTask reads these activity fields, so they must be set before execute. The typed
        // count is sent as raw text, and the speed is the one this row shows.
        adapter.activity.armyNumber = holder.armyNumberEdit.getText().toString();
        adapter.activity.armyName = ((TrainingData) adapter.items.get(position)).getArmyName();
        adapter.activity.speed = holder.speed;
        new TrainArmyTask(adapter.activity).execute(new Void[0]);
    }
}
