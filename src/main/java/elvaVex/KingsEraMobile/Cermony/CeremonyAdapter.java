/*
 * Binds ceremony entries to list rows. Each row shows a name, four price strings, a feature text,
 * a civilization text, an image looked up by name, and a countdown row that is visible only while
 * the entry's remaining seconds are non-zero. Rows are recycled through a holder kept in the
 * view's tag, so child lookups and typeface setup happen once per inflated row. Text fields come
 * from the list given to the constructor. The countdown is read from the activity's ceremonyItems,
 * which CountdownRunnable lowers every second before asking this adapter to redraw.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;

class CeremonyAdapter extends BaseAdapter {

	/**
	 * Raw list of CeremonyItem objects; getCount and the text bindings index it by row position.
	 */
	List items;

	public String getItemTitle(int section) {
		return null;
	}

	/**
	 * Supplies the layout inflater, the body typeface, the drawable lookup and the ceremonyItems
	 * list used for the countdown.
	 */
	final CermonyActivity activity;

	CeremonyAdapter(CermonyActivity activity, List itemList) {
		this.activity = activity;
		items = itemList;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemTitle(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so an id stays tied to an entry only while the list
		// order does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int position2 = position;
		View view = convertView;
		ViewHolder holder;
		// No recycled view: inflate with attachToRoot false so the ListView attaches the row
		// itself, resolve every child once and cache them in a holder stored as the view's tag.
		if (convertView == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.row_cermony_item, parent, false);
			holder = new ViewHolder(this);
			holder.nextCeremonyInfo = (TextView) view.findViewById(R.id.txtNextCeremonyInfo);
			holder.nextCeremonyInfo.setTypeface(activity.getBodyTypeface());
			holder.nextCeremonyStart = (TextView) view.findViewById(R.id.NextCeremonyStart);
			holder.nextCeremonyStart.setTypeface(activity.getBodyTypeface());
			holder.nextCeremonyRow = (LinearLayout) view.findViewById(R.id.NextCeremonyRow);
			holder.startButton = (ImageButton) view.findViewById(R.id.btnStart);
			holder.selectorButton = (ImageButton) view.findViewById(R.id.btnSelector);
			holder.adjustButton = (ImageButton) view.findViewById(R.id.btnTadil);
			holder.ceremonyImage = (ImageView) view.findViewById(R.id.imgCermonyPic);
			holder.woodPrice = (TextView) view.findViewById(R.id.wood_price);
			holder.woodPrice.setTypeface(activity.getBodyTypeface());
			holder.ironPrice = (TextView) view.findViewById(R.id.iron_price);
			holder.ironPrice.setTypeface(activity.getBodyTypeface());
			holder.stonePrice = (TextView) view.findViewById(R.id.stone_price);
			holder.stonePrice.setTypeface(activity.getBodyTypeface());
			holder.cropPrice = (TextView) view.findViewById(R.id.crop_price);
			holder.cropPrice.setTypeface(activity.getBodyTypeface());
			holder.ceremonyName = (TextView) view.findViewById(R.id.txtCermonyName);
			holder.ceremonyName.setTypeface(activity.getBodyTypeface());
			holder.featureText = (TextView) view.findViewById(R.id.tvfeature_text_i18n);
			holder.featureText.setTypeface(activity.getBodyTypeface());
			holder.civilizationText = (TextView) view.findViewById(R.id.tvCivilization_text_i18n);
			holder.civilizationText.setTypeface(activity.getBodyTypeface());
			holder.selected = false;
			view.setTag(holder);
		} else {
			// Recycled row: reuse the cached children. Everything below must be set again because
			// the row may still show another entry's values.
			holder = (ViewHolder) view.getTag();
		}
		
		// Both branches set the row's visibility, so a recycled row never keeps a countdown from
		// an earlier entry; zero seconds hides it.
		if (((CeremonyItem) activity.ceremonyItems.get(position)).getRemainingSeconds() != 0) {
			holder.nextCeremonyRow.setVisibility(View.VISIBLE);
			long remainingSec = ((CeremonyItem) activity.ceremonyItems.get(position)).getRemainingSeconds();
			
			// Splits the seconds into three two-digit fields. For example, 3725 gives 3725/3600 =
			// 1 with remainder 125, then 125/60 = 2 with remainder 5, shown as 01:02:05. The %02d
			// pad only sets a minimum width, so 360000 seconds gives 100:00:00.
			long day = remainingSec / 3600;
			remainingSec %= 3600;
			long hour = remainingSec / 60;
			remainingSec %= 60;
			long minute = remainingSec;
			String toText = String.format("%1$02d", day) + ":";
			toText += String.format("%1$02d", hour) + ":";
			toText += String.format("%1$02d", minute);
			holder.nextCeremonyStart.setText(toText);
		}else {
			holder.nextCeremonyRow.setVisibility(View.GONE);
		}
		
		holder.ceremonyName.setText(((CeremonyItem) items
				.get(position)).getName());
		holder.ceremonyName.setTypeface(activity.getBodyTypeface());
		holder.woodPrice.setText(((CeremonyItem) items
				.get(position)).getWoodPrice());
		holder.ironPrice.setText(((CeremonyItem) items
				.get(position)).getIronPrice());
		holder.stonePrice.setText(((CeremonyItem) items
				.get(position)).getStonePrice());
		holder.cropPrice.setText(((CeremonyItem) items
				.get(position)).getCropPrice());
		holder.featureText.setText(((CeremonyItem) items
				.get(position)).getFeatureText());
		holder.civilizationText.setText(((CeremonyItem) items
				.get(position)).getCivilizationText());
		// The image name becomes a drawable id with a cermony_ prefix; a name with no matching
		// drawable yields id 0, which clears the background.
		holder.ceremonyImage.setBackgroundResource(activity.getCermonyDrawableId(((CeremonyItem) items
				.get(position)).getImageName()));
		// Listeners are attached on every bind, replacing those from the row's previous use so
		// that clicks act on the current position.
		holder.selectorButton.setOnClickListener(new SelectToggleListener(this, holder));

		holder.startButton.setOnClickListener(new StartCeremonyListener(this, position2));
		holder.adjustButton.setOnClickListener(new OpenDetailListener(this, position2));
		return view;
	}
}
