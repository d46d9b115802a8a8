/*
 * Renders a null-marked List as row_resource rows. getView reuses convertView through a
 * ResourceRowHolder kept as the view's tag, then styles the row as one of three kinds: the first
 * header with its edit button, the second header, or a ResourceItem row with count, name and icon.
 * Every branch sets the background, the name colour and the visibility of image, value and button,
 * because a recycled view may last have shown another kind of row.
 */
package elvaVex.KingsEraMobile.Building;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;

/**
 * Expects a header row at position 0 and a null group marker for the second header; every other position must hold a ResourceItem.
 */
class ResourceRowAdapter extends BaseAdapter
{
	final BuildingExtraDetailesActivity activity;
	List items;
	ResourceRowAdapter(BuildingExtraDetailesActivity r2buildingextradetailesactivity, List linkedlist)
	{
		activity = r2buildingextradetailesactivity;
		items = linkedlist;
	}

	public int getCount()
	{
		return items.size();
	}

	/**
	 * Always returns null, so getItem also yields null for every position; rows read items
	 * directly instead.
	 */
	public String getName(int i)
	{
		return null;
	}

	public Object getItem(int i)
	{
		return getName(i);
	}

	public long getItemId(int i)
	{
		return (long)i;
	}

	public View getView(final int position, View view, ViewGroup viewgroup)
	{
		final ResourceRowHolder holder;
		// A null view means no recycled row is available, so one is inflated and its holder is
		// attached as the tag.
		if(view == null)
		{
			view = activity.getLayoutInflater().inflate(elvaVex.KingsEraMobile.R.layout.row_resource, viewgroup, false);
			holder = new ResourceRowHolder(this);
			holder.valueText = (TextView)view.findViewById(R.id.txtValue);
			holder.nameText = (TextView)view.findViewById(R.id.txtResourceName);
			holder.valueText.setTypeface(activity.getFont());
			holder.nameText.setTypeface(activity.getFont());
			holder.image = (ImageView)view.findViewById(R.id.imgResource);
			holder.row = (LinearLayout)view.findViewById(R.id.LinResource);
			holder.editButton = (ImageButton)view.findViewById(R.id.btnTadil);
			view.setTag(holder);
		} else
		{
			holder = (ResourceRowHolder)view.getTag();
		}
		// Position 0 is always the first header, whatever items holds there, so a leading null is
		// not taken for the second header. For null, wood, stone, null, archer, positions 0 and 3
		// are headers.
		if(position == 0)
		{
			holder.row.setBackgroundColor(Color.rgb(73, 39, 14));
			holder.nameText.setText(R.string.txt_Manabe);
			holder.nameText.setTextColor(Color.WHITE);
			holder.image.setVisibility(8);
			holder.valueText.setVisibility(8);
			holder.editButton.setVisibility(View.VISIBLE); 
		}
		else if(items.get(position) == null)
		{
			// The second header is drawn wherever the null group marker sits in the list.
			holder.row.setBackgroundColor(Color.rgb(73, 39, 14));
			holder.nameText.setText(R.string.txt_NirohayeArtesh);
			holder.nameText.setTextColor(Color.WHITE);
			holder.valueText.setVisibility(8);
			holder.image.setVisibility(8);
			holder.editButton.setVisibility(8);

		} else
		{
			holder.editButton.setVisibility(8);
      		// The cast assumes a ResourceItem.
      		holder.valueText.setText(((ResourceItem)items.get(position)).getCount());
      		holder.nameText.setText(((ResourceItem)items.get(position)).getName());
      		holder.nameText.setTypeface(activity.getFont());
      		holder.row.setBackgroundColor(Color.rgb(224, 213, 183));
      		holder.valueText.setTextColor(Color.rgb(90, 68, 44));
      		// valueText and image may have been hidden (8, View.GONE) while this view showed a
      		// header, so both are set back to 0, View.VISIBLE.
      		holder.valueText.setVisibility(0);
      		holder.nameText.setTextColor(Color.rgb(90, 68, 44));
      		holder.image.setVisibility(0);
      		// Icons are looked up by the lower-cased key, so the keys Wood and WOOD give the same
      		// icon.
      		holder.image.setBackgroundResource(activity.getResourceIcon(((ResourceItem)items.get(position)).getKey().toLowerCase()));
		}
		// Every row gets a listener, but the button is visible only on the first header.
		holder.editButton.setOnClickListener(new OpenTadilClickListener(this));
		return view;
	}
}
