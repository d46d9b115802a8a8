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

/**
 * Binds each item of items, cast to TrainingData, to one training row. The row's button listeners
 * keep the adapter, the position and the row's ArmyRowHolder.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class ArmyTrainAdapter extends BaseAdapter {
    final TrainingActivity activity;
    List items;

    ArmyTrainAdapter(TrainingActivity activity2, List list) {
        super();
        activity = activity2;
        items = list;
    }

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
        // The row id is just the position.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ArmyRowHolder armyRowHolder;
        View view2;
        // Child views are looked up and typefaces set only when a row is first inflated. Recycled
        // rows reuse the holder stored in the view tag.
        if (view == null) {
            view2 = activity.getLayoutInflater().inflate(R.layout.row_for_training_list, viewGroup, false);
            armyRowHolder = new ArmyRowHolder(this);
            armyRowHolder.armyNumberEdit = (EditText) view2.findViewById(R.id.edArmyNumber);
            armyRowHolder.armyNumberEdit.setTypeface(activity.getBodyTypeface());
            armyRowHolder.speed1Button = (Button) view2.findViewById(R.id.btnSpeed1);
            armyRowHolder.speed2Button = (Button) view2.findViewById(R.id.btnSpeed2);
            armyRowHolder.speed3Button = (Button) view2.findViewById(R.id.btnSpeed3);
            armyRowHolder.trainButton = (ImageButton) view2.findViewById(R.id.btnTrain);
            armyRowHolder.tadilButton = (ImageButton) view2.findViewById(R.id.btnTadil);
            armyRowHolder.armyImage = (ImageView) view2.findViewById(R.id.imgArmyPic);
            armyRowHolder.woodPrice = (TextView) view2.findViewById(R.id.wood_price);
            armyRowHolder.woodPrice.setTypeface(activity.getBodyTypeface());
            armyRowHolder.ironPrice = (TextView) view2.findViewById(R.id.iron_price);
            armyRowHolder.ironPrice.setTypeface(activity.getBodyTypeface());
            armyRowHolder.stonePrice = (TextView) view2.findViewById(R.id.stone_price);
            armyRowHolder.stonePrice.setTypeface(activity.getBodyTypeface());
            armyRowHolder.cropPrice = (TextView) view2.findViewById(R.id.crop_price);
            armyRowHolder.cropPrice.setTypeface(activity.getBodyTypeface());
            armyRowHolder.cropConsumption = (TextView) view2.findViewById(R.id.crop_consumption);
            armyRowHolder.cropConsumption.setTypeface(activity.getBodyTypeface());
            armyRowHolder.timeView = (TextView) view2.findViewById(R.id.time);
            armyRowHolder.timeView.setTypeface(activity.getBodyTypeface());
            armyRowHolder.armyNameView = (TextView) view2.findViewById(R.id.txtArmyName);
            armyRowHolder.armyNameView.setTypeface(activity.getBodyTypeface());
            armyRowHolder.trainedTextView = (TextView) view2.findViewById(R.id.tvTrained_text_i18n);
            armyRowHolder.trainedTextView.setTypeface(activity.getBodyTypeface());
            armyRowHolder.maxTextView = (TextView) view2.findViewById(R.id.max_text_i18n);
            armyRowHolder.maxTextView.setTypeface(activity.getBodyTypeface());
            // The recycled-row branch casts getTag() back to ArmyRowHolder, so the tag must always
            // be set here.
            view2.setTag(armyRowHolder);
        } else {
            view2 = view;
            armyRowHolder = (ArmyRowHolder) view.getTag();
        }
        // Every displayed field is rewritten on each bind, because a recycled row still shows the
        // previous item's values and any speed-2 or speed-3 prices picked there.
        armyRowHolder.woodPrice.setText(((TrainingData) items.get(i)).getTimeLeft());
        armyRowHolder.ironPrice.setText(((TrainingData) items.get(i)).getNews());
        armyRowHolder.stonePrice.setText(((TrainingData) items.get(i)).getInfo());
        armyRowHolder.cropPrice.setText(((TrainingData) items.get(i)).getTitle());
        armyRowHolder.cropConsumption.setText(((TrainingData) items.get(i)).getBuilding());
        armyRowHolder.trainedTextView.setText(((TrainingData) items.get(i)).getEndDate());
        // The finish number and the number are joined by one space. For example, 3 and 10 give "3
        // 10".
        TextView textView5 = armyRowHolder.maxTextView;
        StringBuilder sb = new StringBuilder();
        sb.append(((TrainingData) items.get(i)).getFinishNumber());
        sb.append(" ");
        sb.append(((TrainingData) items.get(i)).getNumber());
        textView5.setText(sb.toString());
        I18nStrings I18nStrings = new I18nStrings(activity.getApplicationContext());
        String resultText = I18nStrings.getResultText(((TrainingData) items.get(i)).getTrainingId());
        armyRowHolder.armyNameView.setText(resultText);
        ImageView imageView = armyRowHolder.armyImage;
        imageView.setBackgroundResource(activity.getArmyImageId(((TrainingData) items.get(i)).getTrainingId()));
        int duration = ((TrainingData) items.get(i)).getDuration();
        TextView textView6 = armyRowHolder.timeView;
        String formatTime = activity.formatTime(duration);
        textView6.setText(formatTime);
        // Level 0 dims the speed buttons and makes them INVISIBLE (4), which keeps their layout
        // space. Any other level makes them opaque and VISIBLE (0).
        if (((TrainingData) items.get(i)).getLevel() == 0) {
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
        // buildingName must be non-null here. Only "workshop" gets the btn_creat background.
        if (activity.buildingName.equals("workshop")) {
            armyRowHolder.trainButton.setBackgroundResource(R.drawable.btn_creat);
        } else {
            armyRowHolder.trainButton.setBackgroundResource(R.drawable.army_train_btntrian);
        }
        // Listeners are replaced on every bind so a recycled row acts on position i, not the
        // position it was first built for.
        armyRowHolder.trainButton.setOnClickListener(new TrainClickListener(this, armyRowHolder, i));
        armyRowHolder.speed1Button.setOnClickListener(new SpeedOneClickListener(this, i, armyRowHolder));
        armyRowHolder.speed2Button.setOnClickListener(new SpeedTwoClickListener(this, i, armyRowHolder));
        armyRowHolder.speed3Button.setOnClickListener(new SpeedThreeClickListener(this, i, armyRowHolder));
        armyRowHolder.tadilButton.setOnClickListener(new TadilClickListener(this, i));
        return view2;
    }
}
