/*
 * Binds the rows of the resource list. Each row's views are looked up once and cached in a
 * ResourceViewHolder stored as the view's tag, and every bind then reconfigures the row from its
 * position. Positions 0 and 6 hold the loader's null entries and are drawn as section headers.
 * Every other position casts its entry to ResourceItem and shows its count, its name and an icon
 * found from the lowercased key.
 */
package elvaVex.KingsEraMobile.city;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.Building.ResourceItem;
import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;

@SuppressLint("DefaultLocale")
class ResourceAdapter extends BaseAdapter {

		final ResourceFragment city;

		/**
		 * Holds ResourceItem objects plus null header entries, and getCount counts both; a city
		 * with four army types has 7 + 4 = 11 rows.
		 */
		List<?> resources;

		public String getItemName(int position) {
			return null;
		}

		ResourceAdapter(ResourceFragment f, List<?> resources) {
			city = f;
			this.resources = resources;
		}

		@Override
		public int getCount() {
			return resources.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemName(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ResourceViewHolder holder;
			// Rows are recycled, and a row last drawn as a header can come back as an item. Each
			// branch below therefore sets every visibility, color and typeface it relies on.
			if (convertView == null) {
				LayoutInflater inflater = city.getActivity().getLayoutInflater();
				convertView = inflater.inflate(R.layout.row_resource, parent, false);

				holder = new ResourceViewHolder(this);

				holder.valueText = (TextView) convertView.findViewById(R.id.txtValue);
				holder.nameText = (TextView) convertView.findViewById(R.id.txtResourceName);
				holder.nameText.setTypeface(city.fontTypeface);
				holder.valueText.setTypeface(city.fontTypeface);
				holder.icon = (ImageView) convertView.findViewById(R.id.imgResource);
				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.LinResource);
				holder.tadilButton = (ImageButton) convertView.findViewById(R.id.btnTadil);

				convertView.setTag(holder);
			} else {

				holder = (ResourceViewHolder) convertView.getTag();
			}
			// positions 0 and 6 are section headers
			if (position == 0) {

				holder.rowLayout.setBackgroundColor(Color.rgb(73, 39, 14));
				holder.nameText.setText(R.string.txt_Manabe);
				holder.nameText.setTypeface(city.fontTypeface);
				holder.nameText.setTextColor(Color.WHITE);
				holder.icon.setVisibility(View.GONE);
				holder.valueText.setVisibility(View.GONE);
				// Only the resources header shows this button. The armies header sets it
				// INVISIBLE, so it still takes up space, and item rows set it GONE.
				holder.tadilButton.setVisibility(View.VISIBLE);
			} else
			if (position == 6) {

				holder.rowLayout.setBackgroundColor(Color.rgb(73, 39, 14));
				holder.nameText.setText(R.string.txt_NirohayeArtesh);
				holder.nameText.setTypeface(city.fontTypeface);
				holder.nameText.setTextColor(Color.WHITE);
				holder.valueText.setVisibility(View.GONE);
				holder.icon.setVisibility(View.GONE);
				holder.tadilButton.setVisibility(View.INVISIBLE);
			} else {
				holder.tadilButton.setVisibility(View.GONE);
				// Example: position 2 is iron in the loader's order (null, wood, iron, stone,
				// crop, cropConsumption, null, armies), so this row shows iron's count and name
				// and the drawable for key "iron".
				holder.valueText.setText(((ResourceItem) resources.get(position))
						.getCount());
				holder.nameText.setText(((ResourceItem) resources
						.get(position)).getName());
				// Item rows switch the name to the body typeface, and the header branches set it
				// back to fontTypeface.
				holder.nameText.setTypeface(StartupActivity.getBodyTypefaceStatic());
				holder.rowLayout.setBackgroundColor(Color.rgb(224, 213, 183));
                holder.valueText
						.setTextColor(Color.rgb(90, 68, 44));
				holder.valueText.setVisibility(View.VISIBLE);
				holder.nameText.setTextColor(Color.rgb(90, 68, 44));
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setBackgroundResource(city.getDrawableId(((ResourceItem) resources.get(position))
						.getKey().toLowerCase()));
				
			}
			
			// A new listener is attached on every bind, even where the button is hidden, and it
			// replaces the listener set by the previous bind.
			holder.tadilButton.setOnClickListener(new TadilClickListener(this));
			return convertView;
		}

	}
