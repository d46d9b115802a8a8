/*
 * Builds the hero list rows, reading each hero from activity.pendingList by position. Each row is
 * inflated from row_hero_item, and its child views are cached in a HeroViewHolder stored as the
 * view's tag so that recycled rows skip the lookups. The hero's unit type drives both the
 * translated type label and the image, through the activity's translateUnitName and getDrawableId.
 * Checkbox changes flow back into pendingList through a HeroCheckChangeListener created on each
 * bind.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;

class HeroListAdapter extends BaseAdapter {

	HeroListAdapter(LashgarKeshiEzamNiroActivity aThis, List heroes2) {
activity=aThis;
		this.heroes=heroes2;
}
final LashgarKeshiEzamNiroActivity activity;
	List heroes;

	@Override
	public int getCount() {
		return heroes.size();
	}

	@Override
	public Object getItem(int firstItem) {
		return getEntry(firstItem);
	}

	@Override
	public long getItemId(int cnt) {
		// The row id is simply the position.
		return cnt;
	}

	public String getEntry(int count) {
		return null;
	}


	

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

				HeroViewHolder viewHolder;
				View view = convertView;
				// A null convertView means there is no row to reuse, so a new row is inflated and
				// its holder attached; otherwise the holder comes from the tag.
				if (view == null) {
					view = activity.getLayoutInflater().inflate(
							R.layout.row_hero_item, parent, false);
					viewHolder = new HeroViewHolder(this);
					viewHolder.heroName = (TextView) view
							.findViewById(R.id.heroName);
					viewHolder.heroType = (TextView) view
							.findViewById(R.id.heroType);
					viewHolder.attackLevel = (TextView) view
							.findViewById(R.id.attacLevel);
					viewHolder.defenceLevel = (TextView) view
							.findViewById(R.id.defencLevel);
					viewHolder.healthLevel = (TextView) view
							.findViewById(R.id.healthLevel);
					viewHolder.heroImage = (ImageView) view
							.findViewById(R.id.heroImage);
					viewHolder.selectedCheckBox = (CheckBox) view
							.findViewById(R.id.selectedHero);
					view.setTag(viewHolder);
				} else {
					viewHolder = (HeroViewHolder) view.getTag();
				}
				// The old listener is detached first, because on a recycled row it still holds the
				// previous position and setChecked would write this hero's state into that other
				// hero.
				viewHolder.selectedCheckBox.setOnCheckedChangeListener(null);
				viewHolder.selectedCheckBox.setChecked(((Hero) activity.pendingList
						.get(position)).isSelected());
				viewHolder.heroName.setText(((Hero) activity.pendingList.get(position))
						.getName());
				viewHolder.heroType.setText(activity.translateUnitName(((Hero) activity.pendingList
						.get(position)).getType()));
				viewHolder.attackLevel.setText(((Hero) activity.pendingList.get(
						position)).getAttack());
				viewHolder.defenceLevel.setText(((Hero) activity.pendingList.get(
						position)).getDefense());
				viewHolder.healthLevel.setText(((Hero) activity.pendingList.get(position))
						.getHealth());
				viewHolder.heroImage.setBackgroundResource(activity.getDrawableId(((Hero) activity.pendingList
						.get(position)).getType()));
				// The new listener is attached only after setChecked, so binding a row never
				// changes any hero's selection.
				viewHolder.selectedCheckBox
						.setOnCheckedChangeListener(new HeroCheckChangeListener(this, position));

				return view;
			}
}
