/*
 * Binds ResearchItem entries to rows for AcademyResearchAttackEquipmentActivity, caching child
 * views in an AttackEquipmentViewHolder stored as the row tag. The entries sit in a raw List and
 * are cast on each access. Every row shows the item's info text and image. Only items whose
 * getPosition is 1 also show the price rows, the name and one of two controls: a countdown with
 * the etmame button, or a duration with a research button. Binding an idle row of that kind writes
 * activity.pendingCount. Clicks go to ResearchClickListener, which starts research for that row,
 * and RefreshClickListener, which starts CompleteAccessoriesResearchTask.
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

class AttackEquipmentAdapter extends BaseAdapter {
	/**
	 * Raw list: each element is cast to ResearchItem where it is read, so any other element type
	 * throws ClassCastException during binding or clicking.
	 */
	List items;
	AcademyResearchAttackEquipmentActivity activity;

	AttackEquipmentAdapter(AcademyResearchAttackEquipmentActivity activity,
			List items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * getRow yields null, so getItem does too; ResearchClickListener reads adapter.items directly
	 * instead.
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

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		final AttackEquipmentViewHolder viewHolder;
		// Lookups and typefaces are applied only when a row is first inflated; recycled rows take
		// the holder from the tag.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();

			row = inflater.inflate(R.layout.row_academy_research_item, parent,
					false);
			viewHolder = new AttackEquipmentViewHolder(this);
			viewHolder.cropConsumptionImage = (ImageView) row
					.findViewById(R.id.imgCrop_consumption);
			viewHolder.researchButton = (Button) row
					.findViewById(R.id.btnDoResearch);
			viewHolder.woodPriceText = (TextView) row
					.findViewById(R.id.wood_price);
			viewHolder.row1 = (LinearLayout) row
					.findViewById(R.id.ResItemRow1);
			viewHolder.row2 = (LinearLayout) row
					.findViewById(R.id.ResItemRow2);
			viewHolder.levelMessageText = (TextView) row
					.findViewById(R.id.tvlevel_message_i18n);

			viewHolder.ironPriceText = (TextView) row
					.findViewById(R.id.iron_price);
			viewHolder.stonePriceText = (TextView) row
					.findViewById(R.id.stone_price);
			viewHolder.cropPriceText = (TextView) row
					.findViewById(R.id.crop_price);

			viewHolder.cropConsumptionText = (TextView) row
					.findViewById(R.id.crop_consumption);

			viewHolder.timeText = (TextView) row.findViewById(R.id.time);
			viewHolder.timerText = (TextView) row.findViewById(R.id.timer);
			viewHolder.armyNameText = (TextView) row
					.findViewById(R.id.txtArmyName);
			viewHolder.armyNameText.setTypeface(activity.getBodyTypeface());
			viewHolder.timeText.setTypeface(activity.getBodyTypeface());
			viewHolder.ironPriceText.setTypeface(activity.getBodyTypeface());
			viewHolder.levelMessageText.setTypeface(activity.getBodyTypeface());
			viewHolder.woodPriceText.setTypeface(activity.getBodyTypeface());
			viewHolder.stonePriceText.setTypeface(activity.getBodyTypeface());
			viewHolder.cropPriceText.setTypeface(activity.getBodyTypeface());
			viewHolder.cropConsumptionText.setTypeface(activity.getBodyTypeface());
			viewHolder.timerText.setTypeface(activity.getBodyTypeface());
			viewHolder.researcherImage = (ImageView) row
					.findViewById(R.id.imgResercher);

			viewHolder.etmameButton = (Button) row
					.findViewById(R.id.btnDoEtmameAni);

			// levelMessageText is made visible here. Crop consumption text and icon are hidden
			// once for each new row, and no later code in this adapter shows them again.
			viewHolder.levelMessageText = (TextView) row
					.findViewById(R.id.tvlevel_message_i18n);
			viewHolder.levelMessageText.setVisibility(View.VISIBLE);
			viewHolder.cropConsumptionText.setVisibility(View.GONE);
			viewHolder.cropConsumptionImage.setVisibility(View.GONE);
			row.setTag(viewHolder);

		} else {
			viewHolder = (AttackEquipmentViewHolder) row.getTag();
		}
		// Info text and image are set for every item before the getPosition check, so info-only
		// rows still show them.
		viewHolder.levelMessageText.setVisibility(View.VISIBLE);
		viewHolder.levelMessageText.setText(((ResearchItem) items.get(position))
				.getInfo());
		viewHolder.researcherImage.setBackgroundResource(activity
				.getDrawableIdForItem(((ResearchItem) items.get(position)).getName()));
		// Only getPosition equal to 1 gives a full row; any other value takes the else branch,
		// which hides both price rows and both buttons.
		if (((ResearchItem) items.get(position)).getPosition() == 1) {
			viewHolder.row1.setVisibility(View.VISIBLE);
			viewHolder.row2.setVisibility(View.VISIBLE);

			viewHolder.woodPriceText.setText(((ResearchItem) items.get(position))
					.getWoodPrice());

			viewHolder.ironPriceText.setText(((ResearchItem) items.get(position))
					.getIronPrice());

			viewHolder.stonePriceText.setText(((ResearchItem) items.get(position))
					.getStonePrice());

			viewHolder.cropPriceText.setText(((ResearchItem) items.get(position))
					.getCropPrice());
			viewHolder.cropConsumptionText.setText(((ResearchItem) items
					.get(position)).getCropConsumption());
			// Same seconds split as the duration elsewhere: 7384 gives 2, 3 and 4, shown as
			// 02:03:04.
			int intcount = ((ResearchItem) items.get(position)).getTime();
			int Hour = intcount / 3600;
			int Min = (intcount % 3600) / 60;
			int Sec = ((intcount % 3600)) % 60;
			String strBeforeTime = String.format("%1$02d", Hour)
					+ ":" + String.format("%1$02d", Min) + ":"
					+ String.format("%1$02d", Sec);

			// The raw name is set, then replaced by its I18nStrings lookup.
			viewHolder.armyNameText.setText(((ResearchItem) items.get(position))
					.getName());
			I18nStrings i18n = new I18nStrings(activity.getApplicationContext());
			viewHolder.armyNameText.setText(i18n.getResultText(((ResearchItem) items
					.get(position)).getName()));

			if (((ResearchItem) items.get(position)).getInProgress() == true) {

				viewHolder.etmameButton.setVisibility(View.VISIBLE);
				viewHolder.researchButton.setVisibility(View.GONE);
				viewHolder.timerText.setVisibility(View.VISIBLE);
				viewHolder.timeText.setVisibility(View.GONE);
				// getQueueFreeTime is scaled up by 1000 and back down, leaving whole seconds: 61
				// yields 00:01:01.
				long millisUntilFinished = ((ResearchItem) items.get(position))
						.getQueueFreeTime() * 1000;
				millisUntilFinished /= 1000;
				long hour = millisUntilFinished / 3600;
				long min = (millisUntilFinished % 3600) / 60;
				long sec = millisUntilFinished % 60;
				String strTime = String.format("%1$02d", hour)
						+ ":" + String.format("%1$02d", min) + ":"
						+ String.format("%1$02d", sec);
				viewHolder.timerText.setText(strTime);

			} else {
				viewHolder.timeText.setText(strBeforeTime);
				viewHolder.timerText.setVisibility(View.GONE);
				viewHolder.timeText.setVisibility(View.VISIBLE);
				viewHolder.etmameButton.setVisibility(View.GONE);
				// pendingCount holds the state of whichever row was bound last; the click listener
				// checks its own row.
				if (((ResearchItem) items.get(position)).getCanResearch() == true) {
					viewHolder.researchButton.setVisibility(View.VISIBLE);
					AcademyResearchAttackEquipmentActivity.setViewAlpha(viewHolder.researchButton, (float) 1);
					viewHolder.researchButton.setClickable(true);
					activity.pendingCount=1;
				} else {
					// When research isn't allowed, the button stays visible but dimmed to half
					// alpha and unclickable.
					viewHolder.researchButton.setVisibility(View.VISIBLE);
					AcademyResearchAttackEquipmentActivity.setViewAlpha(viewHolder.researchButton, (float) 0.5);
					viewHolder.researchButton.setClickable(false);
					activity.pendingCount=0;
				}

			}

		} else {
			// Info-only rows keep just the info text and image; timeText is set visible while the
			// timer, both rows and both buttons are hidden.
			viewHolder.timerText.setVisibility(View.GONE);
			viewHolder.timeText.setVisibility(View.VISIBLE);
			viewHolder.row1.setVisibility(View.GONE);
			viewHolder.row2.setVisibility(View.GONE);
			viewHolder.etmameButton.setVisibility(View.GONE);
			viewHolder.researchButton.setVisibility(View.GONE);
		}

		// Listeners are replaced on each bind so a recycled row's button acts for its current
		// position; ResearchClickListener checks getCanResearch again before acting.
		viewHolder.researchButton
				.setOnClickListener(new ResearchClickListener(this,position));
		viewHolder.etmameButton
				.setOnClickListener(new RefreshClickListener(this));
		return row;
	}

}
