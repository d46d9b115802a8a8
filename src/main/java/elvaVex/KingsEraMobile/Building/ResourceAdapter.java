/*
 * Fills the resource list of BuildingDetailesActivity. Positions 0 and 6 are drawn as dark header
 * rows, and every other position is drawn from the ResourceItem at that index with its name, count
 * and an icon looked up by key. Rows are recycled through a RowHolder2 stored in the view tag.
 * Each branch therefore sets the visibility and colours a row needs, so a reused row does not keep
 * a header's hidden views.
 */
package elvaVex.KingsEraMobile.Building;

import android.annotation.SuppressLint;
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

class ResourceAdapter extends BaseAdapter{

	final BuildingDetailesActivity activity;
	/**
	 * Raw list indexed directly by position; every index except 0 and 6 is cast to ResourceItem.
	 * The header slots still count toward getCount, so the list must hold entries there too.
	 */
	List items;
	
	ResourceAdapter(BuildingDetailesActivity buildingDetailesActivity, List resources) {
		
		activity=buildingDetailesActivity;
		items=resources;
		
	}
	public String getItemName(int rank)
	{
		String key = null;
		return key;
	}
	@Override
	public int getCount() 
	{return items.size();}
	@Override
	public Object getItem(int position) 
	{
		return getItemName(position);
	}
	
	@Override
	public long getItemId(int position) 
	{
		// The position itself serves as the id.
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View row = convertView;
		RowHolder2 holder = null;
		if (row == null) 
		{
			// Passing parent with attachToRoot false applies the layout params without adding the
			// row to the list itself.
			row = activity.getLayoutInflater().inflate(R.layout.row_resource, parent, false);			
			holder = new RowHolder2(this);
			holder.valueText = (TextView) row.findViewById(R.id.txtValue);
			holder.nameText = (TextView) row.findViewById(R.id.txtResourceName);
			holder.nameText.setTypeface(activity.getTextTypeface());
		    holder.valueText.setTypeface(activity.getTextTypeface());
			holder.resourceImage = (ImageView) row.findViewById(R.id.imgResource);
			holder.rowLayout = (LinearLayout) row.findViewById(R.id.LinResource);
			holder.tadilButton = (ImageButton) row.findViewById(R.id.btnTadil);
			// The holder is kept in the tag so later recycled calls skip the findViewById lookups.
			row.setTag(holder);	
		}
		else holder = (RowHolder2) row.getTag();

		// rows 0 and 6 are section headers, the rest are resource rows
		if(position==0)
		{
			holder.rowLayout.setBackgroundColor(Color.rgb(73,39,14));
			holder.nameText.setText(R.string.txt_Manabe);
			holder.nameText.setTextColor(Color.WHITE);
			
			
			holder.resourceImage.setVisibility(View.GONE);
			holder.valueText.setVisibility(View.GONE);
			// Only the first header shows the button that opens the market screen.
			holder.tadilButton.setVisibility(View.VISIBLE);
		}
		else if(position==6)
		{
			holder.rowLayout.setBackgroundColor(Color.rgb(73,39,14));
			holder.nameText.setText(R.string.txt_NirohayeArtesh);
			holder.nameText.setTextColor(Color.WHITE);
			
			holder.valueText.setVisibility(View.GONE);
			holder.resourceImage.setVisibility(View.GONE);
			holder.tadilButton.setVisibility(View.GONE);

		}
		else 
		{
			// The button is hidden explicitly because this row may be a recycled header that had
			// it visible.
			holder.tadilButton.setVisibility(View.GONE);
			
			holder.valueText.setText(((ResourceItem) items.get(position)).getCount());
			holder.nameText.setText(((ResourceItem) items.get(position)).getName());
			holder.nameText.setTypeface(activity.getTextTypeface());
			
			holder.rowLayout.setBackgroundColor(Color.rgb(224, 213, 183));
			holder.valueText.setTextColor(Color.rgb(90, 68, 44));
			holder.valueText.setVisibility(View.VISIBLE);
			holder.nameText.setTextColor(Color.rgb(90, 68, 44));
			holder.resourceImage.setVisibility(View.VISIBLE);
			
			// The key is lowercased before the icon lookup, so for example "Wood" and "wood"
			// resolve to the same drawable.
			holder.resourceImage.setBackgroundResource(activity.getResourceIconId(((ResourceItem) items.get(position)).getKey().toLowerCase()));
		}
		// A listener is attached on every row, but the button can be pressed only where it is
		// visible, which is row 0.
		holder.tadilButton.setOnClickListener(new TadilOpenListener(this));
		
		return row;
	}

}
