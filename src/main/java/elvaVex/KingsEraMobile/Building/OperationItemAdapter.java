package elvaVex.KingsEraMobile.Building;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;

/**
 * Lists activity.buildingList. Every item must be an OperationItem, or the cast in getView fails.
 */
class OperationItemAdapter extends BaseAdapter {	
	final BuildingDetailesActivity activity;
	List items;

	OperationItemAdapter(BuildingDetailesActivity buildingDetailesActivity, List info) {
		activity=buildingDetailesActivity;
		items = info;
	}

	/**
	 * Always returns null, so getItem is null too. Rows read items directly by position.
	 */
	public String getEntry(final int position) {
		return null;
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		OperationItemHolder holder;

		// When convertView is not null, we can reuse it directly, there is no need
		// to reinflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.row_opration_item, parent, false);
			holder = new OperationItemHolder(this);
			// Same layout and ids as BuildingOperationAdapter, but with its own holder type.
			holder.rowLayout =(LinearLayout)convertView.findViewById(R.id.OpratorRowItem); 
			holder.nameView =(TextView)convertView.findViewById(R.id.tvOprationName);
			// The ViewHolder object is stored as a tag on the root view
			convertView.setTag(holder);
		} else {
			// The ViewHolder instance associated with this view is retrieved.
			holder = (OperationItemHolder) convertView.getTag();
		}

		holder.nameView.setText(((OperationItem)items.get(position)).getTitle());
		holder.nameView.setTypeface(activity.getBodyTypeface());
		// A new listener is attached on every bind because a recycled row may now stand for a
		// different position.
		holder.rowLayout.setOnClickListener(new OperationItemClickListener(this, position));
		return convertView;
	}
}
