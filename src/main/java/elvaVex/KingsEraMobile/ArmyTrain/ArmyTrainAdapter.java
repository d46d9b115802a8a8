/*
 * Binds a list of TrainingData items to the rows of the training list shown by TrainingActivity.
 * getView inflates a row only when none is recycled and caches its child views in an ArmyRowHolder
 * kept as the view's tag. On every call it then refills that holder from the item at the position
 * and attaches fresh click listeners for train, the three speeds and tadil. The holder's speed
 * starts at "1" on each bind, the speed listeners change it together with the shown costs, and
 * TrainClickListener reads it when sending. All these listeners reach the activity and the item
 * list through this adapter's two fields.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.i18n.I18nStrings;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class ArmyTrainAdapter extends BaseAdapter {
    /**
     * Supplies the inflater, body typeface, army image ids, time formatting and building name, and
     * holds the request fields the listeners fill in.
     */
    final TrainingActivity activity;
    /**
     * Raw list whose elements are cast to TrainingData where used; getCount is its size and every
     * listener indexes it by the row position.
     */
    List items;

    ArmyTrainAdapter(TrainingActivity activity2, List list) {
        super();
        activity = activity2;
        items = list;
    }

    /**
     * getItem delegates here, but no row content comes from this value: getView and the listeners
     * read items directly.
     */
    public String getItemValue(int i) {
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemValue(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id only names the same item while the list order
        // stays unchanged.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ArmyRowHolder armyRowHolder;
        View row;
        // With no recycled row, inflate with the parent for layout params but without attaching,
        // look up each child once and store the holder as the tag. A recycled row reuses its
        // holder, so every bind below must overwrite each field that varies per item.
        if (view == null) {
            row = activity.getLayoutInflater().inflate(R.layout.row_for_training_list, viewGroup, false);
            armyRowHolder = new ArmyRowHolder(this);
            armyRowHolder.armyNumberEdit = (EditText) row.findViewById(R.id.edArmyNumber);
            armyRowHolder.armyNumberEdit.setTypeface(activity.getBodyTypeface());
            armyRowHolder.speed1Button = (Button) row.findViewById(R.id.btnSpeed1);
            armyRowHolder.speed2Button = (Button) row.findViewById(R.id.btnSpeed2);
            armyRowHolder.speed3Button = (Button) row.findViewById(R.id.btnSpeed3);
            armyRowHolder.trainButton = (ImageButton) row.findViewById(R.id.btnTrain);
            armyRowHolder.tadilButton = (ImageButton) row.findViewById(R.id.btnTadil);
            armyRowHolder.armyImage = (ImageView) row.findViewById(R.id.imgArmyPic);
            armyRowHolder.woodPrice = (TextView) row.findViewById(R.id.wood_price);
            armyRowHolder.woodPrice.setTypeface(activity.getBodyTypeface());
            armyRowHolder.ironPrice = (TextView) row.findViewById(R.id.iron_price);
            armyRowHolder.ironPrice.setTypeface(activity.getBodyTypeface());
            armyRowHolder.stonePrice = (TextView) row.findViewById(R.id.stone_price);
            armyRowHolder.stonePrice.setTypeface(activity.getBodyTypeface());
            armyRowHolder.cropPrice = (TextView) row.findViewById(R.id.crop_price);
            armyRowHolder.cropPrice.setTypeface(activity.getBodyTypeface());
            armyRowHolder.cropConsumption = (TextView) row.findViewById(R.id.crop_consumption);
            armyRowHolder.cropConsumption.setTypeface(activity.getBodyTypeface());
            armyRowHolder.timeView = (TextView) row.findViewById(R.id.time);
            armyRowHolder.timeView.setTypeface(activity.getBodyTypeface());
            armyRowHolder.armyNameView = (TextView) row.findViewById(R.id.txtArmyName);
            armyRowHolder.armyNameView.setTypeface(activity.getBodyTypeface());
            armyRowHolder.trainedTextView = (TextView) row.findViewById(R.id.tvTrained_text_i18n);
            armyRowHolder.trainedTextView.setTypeface(activity.getBodyTypeface());
            armyRowHolder.maxTextView = (TextView) row.findViewById(R.id.max_text_i18n);
            armyRowHolder.maxTextView.setTypeface(activity.getBodyTypeface());
            row.setTag(armyRowHolder);
        } else {
            row = view;
            armyRowHolder = (ArmyRowHolder) view.getTag();
        }
        // These are the speed-1 base costs; SpeedOneClickListener writes the same four values back
        // when speed 1 is picked again.
        armyRowHolder.woodPrice.setText(((TrainingData) items.get(i)).getWoodPrice());
        armyRowHolder.ironPrice.setText(((TrainingData) items.get(i)).getIronPrice());
        armyRowHolder.stonePrice.setText(((TrainingData) items.get(i)).getStonePrice());
        armyRowHolder.cropPrice.setText(((TrainingData) items.get(i)).getCropPrice());
        armyRowHolder.cropConsumption.setText(((TrainingData) items.get(i)).getCropConsumption());
        armyRowHolder.trainedTextView.setText(((TrainingData) items.get(i)).getTrainedText());
        // The max text and the max are joined by one space. For example, "max" and 10 give "max
        // 10".
        StringBuilder sb = new StringBuilder();
        sb.append(((TrainingData) items.get(i)).getMaxText());
        sb.append(" ");
        sb.append(((TrainingData) items.get(i)).getMax());
        armyRowHolder.maxTextView.setText(sb.toString());
        // The raw army name is turned into the label through I18nStrings and is also what
        // getArmyImageId uses to pick the picture.
        I18nStrings I18nStrings = new I18nStrings(activity.getApplicationContext());
        String resultText = I18nStrings.getResultText(((TrainingData) items.get(i)).getArmyName());
        armyRowHolder.armyNameView.setText(resultText);
        armyRowHolder.armyImage.setBackgroundResource(activity.getArmyImageId(((TrainingData) items.get(i)).getArmyName()));
        // getTime gives an int duration that the activity's formatTime turns into the text shown.
        int duration = ((TrainingData) items.get(i)).getTime();
        String formatTime = activity.formatTime(duration);
        armyRowHolder.timeView.setText(formatTime);
        // Every bind resets the speed to 1 to match the base costs just written, so a recycled row
        // does not carry speed 2 or 3 over from another item.
        armyRowHolder.speed = "1";
        // change_speed_available 0 dims the speed buttons and makes them INVISIBLE, which keeps
        // their layout space. Any other value makes them opaque and VISIBLE.
        if (((TrainingData) items.get(i)).getChangeSpeedAvailable() == 0) {
            TrainingActivity.setViewAlpha(armyRowHolder.speed1Button, 0.5f);
            TrainingActivity.setViewAlpha(armyRowHolder.speed2Button, 0.5f);
            TrainingActivity.setViewAlpha(armyRowHolder.speed3Button, 0.5f);
            armyRowHolder.speed1Button.setVisibility(View.INVISIBLE);
            armyRowHolder.speed2Button.setVisibility(View.INVISIBLE);
            armyRowHolder.speed3Button.setVisibility(View.INVISIBLE);
        } else {
            TrainingActivity.setViewAlpha(armyRowHolder.speed1Button, 1.0f);
            TrainingActivity.setViewAlpha(armyRowHolder.speed2Button, 1.0f);
            TrainingActivity.setViewAlpha(armyRowHolder.speed3Button, 1.0f);
            // Recycled rows may still have the speed buttons hidden
            armyRowHolder.speed1Button.setVisibility(View.VISIBLE);
            armyRowHolder.speed2Button.setVisibility(View.VISIBLE);
            armyRowHolder.speed3Button.setVisibility(View.VISIBLE);
        }
        // Rows of the workshop get the btn_creat image on the train button; every other building
        // gets the train image.
        if (activity.buildingName.equals("workshop")) {
            armyRowHolder.trainButton.setBackgroundResource(R.drawable.btn_creat);
        } else {
            armyRowHolder.trainButton.setBackgroundResource(R.drawable.army_train_btntrian);
        }
        // Listeners are replaced on each bind so they capture this position and holder instead of
        // those from the row's earlier item.
        armyRowHolder.trainButton.setOnClickListener(new TrainClickListener(this, armyRowHolder, i));
        armyRowHolder.speed1Button.setOnClickListener(new SpeedOneClickListener(this, i, armyRowHolder));
        armyRowHolder.speed2Button.setOnClickListener(new SpeedTwoClickListener(this, i, armyRowHolder));
        armyRowHolder.speed3Button.setOnClickListener(new SpeedThreeClickListener(this, i, armyRowHolder));
        armyRowHolder.tadilButton.setOnClickListener(new TadilClickListener(this, i));
        return row;
    }
}
