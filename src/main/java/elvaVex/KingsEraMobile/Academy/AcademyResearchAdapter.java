/*
 * Binds a list of ResearchItem entries to ListView rows for AcademyResearchActivity, reusing each
 * inflated row through a ResearchViewHolder kept in the row's tag. For each row it fills in the
 * four resource prices, the crop consumption, the name and the image. It then picks one of two
 * states. An item in progress shows a countdown and the etmame button. Otherwise it shows a fixed
 * duration and a research button that getCanResearch either enables or dims. Binding an idle row
 * also writes activity.pendingCount, and each bind attaches fresh listeners to the row, the
 * research button and the etmame button.
 */
package elvaVex.KingsEraMobile.Academy;

import android.view.LayoutInflater;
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

/**
 * The list is kept by reference, so the activity's changes to it appear once the adapter is told
 * the data changed.
 */
class AcademyResearchAdapter extends BaseAdapter{
	List<ResearchItem> items;
	AcademyResearchActivity activity;
	AcademyResearchAdapter(AcademyResearchActivity activity, List<ResearchItem> items) {
		this.activity = activity;
		this.items = items;
	}
	/**
	 * getRow returns null for every position, so getItem does too; rows read their data straight
	 * from items by position.
	 */
	public String getRow(int position) {
		return null;
	}
	public int getCount() {
		return items.size();
	}
	public Object getItem(int position) {
		return getRow(position);
	}
	/**
	 * Row ids are simply the positions.
	 */
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ResearchViewHolder viewHolder;
		// View lookups and typeface setup run only for a freshly inflated row; a recycled
		// convertView already carries its holder in its tag, set below.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			// attachToRoot is false because the ListView adds the row to parent itself; parent is
			// passed so the row's layout params resolve.
			row = inflater.inflate(R.layout.row_academy_research_item, parent,
					false);
			viewHolder = new ResearchViewHolder(this);
			viewHolder.researchButton = (Button) row.findViewById(R.id.btnDoResearch);
			viewHolder.levelMessageText = (TextView) row.findViewById(R.id.tvlevel_message_i18n);
			viewHolder.woodPriceText = (TextView) row.findViewById(R.id.wood_price);
			viewHolder.woodPriceText.setTypeface(activity.getBodyTypeface());
			viewHolder.ironPriceText = (TextView) row.findViewById(R.id.iron_price);
			viewHolder.ironPriceText.setTypeface(activity.getBodyTypeface());
			viewHolder.stonePriceText = (TextView) row.findViewById(R.id.stone_price);
			viewHolder.stonePriceText.setTypeface(activity.getBodyTypeface());
			viewHolder.cropPriceText = (TextView) row.findViewById(R.id.crop_price);
			viewHolder.cropPriceText.setTypeface(activity.getBodyTypeface());
			viewHolder.cropConsumptionText = (TextView) row
					.findViewById(R.id.crop_consumption);
			viewHolder.cropConsumptionText.setTypeface(activity.getBodyTypeface());
			viewHolder.timeText = (TextView) row.findViewById(R.id.time);
			viewHolder.timerText = (TextView) row.findViewById(R.id.timer);
			viewHolder.timeText.setTypeface(activity.getBodyTypeface());
			viewHolder.timerText.setTypeface(activity.getBodyTypeface());
			viewHolder.armyNameText = (TextView) row.findViewById(R.id.txtArmyName);
			viewHolder.armyNameText.setTypeface(activity.getBodyTypeface());
			viewHolder.researcherImage = (ImageView) row.findViewById(R.id.imgResercher);
			viewHolder.rowLayout = (LinearLayout) row.findViewById(R.id.RowResearch);
			viewHolder.etmameButton = (Button) row.findViewById(R.id.btnDoEtmameAni);
			row.setTag(viewHolder);
		} else {
			viewHolder = (ResearchViewHolder) row.getTag();
		}
		// A recycled row may come from either state, so both branches below set all four of the
		// timer, time, etmame and research views again.
		viewHolder.levelMessageText.setVisibility(View.GONE);
		viewHolder.woodPriceText.setText(items.get(position).getWoodPrice());
		viewHolder.ironPriceText.setText(items.get(position).getIronPrice());
		viewHolder.stonePriceText.setText(items.get(position).getStonePrice());
		viewHolder.ironPriceText.setText(items.get(position).getIronPrice());
		viewHolder.cropPriceText.setText(items.get(position).getCropPrice());
		viewHolder.cropConsumptionText.setText(items.get(position).getCropConsumption());
		// getTime is treated as seconds and split into hours, minutes and seconds: 3725 gives 1, 2
		// and 5, shown as 01:02:05. Hours don't wrap at 24, so 90000 shows as 25:00:00.
		int intcount = items.get(position).getTime();
			int Hour = intcount / 3600;
			int Min = (intcount % 3600) / 60;
			int Sec = ((intcount % 3600)) % 60;

			String strBeforeTime = String.format("%1$02d", Hour) + ":"
					+ String.format("%1$02d", Min) + ":"
					+ String.format("%1$02d", Sec);

			viewHolder.armyNameText.setText(items.get(position).getName());
			// The raw name set above is replaced by the I18nStrings lookup keyed by that name; a
			// new I18nStrings is built on each bind.
			I18nStrings tmp = new I18nStrings(activity.getApplicationContext());
			viewHolder.armyNameText.setText(tmp.getResultText(items.get(position).getName()));
			// The activity chooses the researcher image from the item's name.
			viewHolder.researcherImage.setBackgroundResource(activity
					.getDrawableIdFor(items.get(position).getName()));
			if (items.get(position).getInProgress() == true) {
				viewHolder.etmameButton.setVisibility(View.VISIBLE);
				viewHolder.researchButton.setVisibility(View.GONE);
				viewHolder.timerText.setVisibility(View.VISIBLE);
				viewHolder.timeText.setVisibility(View.GONE);
				// Multiplying by 1000 and dividing back leaves the remaining seconds from
				// getQueueFreeTime, formatted like the duration: 125 shows as 00:02:05.
				long millisUntilFinished = items.get(position).getQueueFreeTime() * 1000;
				millisUntilFinished /= 1000;
				long hour = millisUntilFinished / 3600;
				long min = (millisUntilFinished % 3600) / 60;
				long sec = millisUntilFinished % 60;
				String strTime = String.format("%1$02d", hour) + ":"
						+ String.format("%1$02d", min) + ":"
						+ String.format("%1$02d", sec);
				viewHolder.timerText.setText(strTime);
			} else {
				viewHolder.timeText.setText(strBeforeTime);
				viewHolder.timerText.setVisibility(View.GONE);
				viewHolder.timeText.setVisibility(View.VISIBLE);
				viewHolder.etmameButton.setVisibility(View.GONE);
				// A row that can't be researched keeps its button visible, but at half alpha and
				// not clickable. pendingCount is overwritten by each idle row, so it reflects the
				// last one bound.
				if (items.get(position).getCanResearch() == true) {
					viewHolder.researchButton.setVisibility(View.VISIBLE);
					AcademyResearchActivity.setViewAlpha(viewHolder.researchButton, (float) 1);
					viewHolder.researchButton.setClickable(true);
					activity.pendingCount=1;
				} else {
					viewHolder.researchButton.setVisibility(View.VISIBLE);
					AcademyResearchActivity.setViewAlpha(viewHolder.researchButton, (float) 0.5);
					viewHolder.researchButton.setClickable(false);
					activity.pendingCount=0;
				}
			}
		// Listeners are replaced on each bind so that a recycled row acts on its current position,
		// not the one it was first made for.
		viewHolder.rowLayout
				.setOnClickListener(new PrerequisitesClickListener(this, position));
		viewHolder.researchButton.setOnClickListener(new EquipmentClickListener(this,
				position));
		viewHolder.etmameButton.setOnClickListener(new ResearchButtonClickListener2(this));
		return row;
	}


}
