/*
 * Opens TadilManabeActivity for a row, passing on the activity's token, session value, city id and
 * server URL together with the item's four resource prices. The prices are always the item's base
 * ones, even when the row currently shows speed 2 or 3 costs.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.Intent;
import android.view.View;

import elvaVex.KingsEraMobile.Market.TadilManabeActivity;

class TadilClickListener implements View.OnClickListener {
    final ArmyTrainAdapter adapter;
    private final int position;

    TadilClickListener(ArmyTrainAdapter armyTrainAdapter, int i) {
        adapter = armyTrainAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, TadilManabeActivity.class);
        intent.putExtra("tokenValue", adapter.activity.tValue);
        intent.putExtra("SValue", adapter.activity.sessionValue);
        intent.putExtra("CityID", adapter.activity.cityId);
        intent.putExtra("ServerURL", adapter.activity.serverUrl);
        intent.putExtra("iron_price", ((TrainingData) adapter.items.get(position)).getIronPrice());
        intent.putExtra("wood_price", ((TrainingData) adapter.items.get(position)).getWoodPrice());
        intent.putExtra("stone_price", ((TrainingData) adapter.items.get(position)).getStonePrice());
        intent.putExtra("crop_price", ((TrainingData) adapter.items.get(position)).getCropPrice());
        adapter.activity.startActivity(intent);
    }
}
