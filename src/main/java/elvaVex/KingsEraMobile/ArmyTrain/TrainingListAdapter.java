/*
 * Adapts a raw list of TrainingItem objects to the rows of the in-training list. Each row is
 * inflated once, its views are cached in a TrainingRowHolder kept in the view tag, and they are
 * refilled on every getView call. Each bind attaches a new RowClickListener for its position,
 * which leads to the cancel confirmation.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.i18n.I18nStrings;

class TrainingListAdapter extends BaseAdapter
{
	final TrainingListActivity activity;
	/**
	 * A raw List of TrainingItem; each use casts the element, so any other element type would
	 * throw ClassCastException.
	 */
	List items;
	
	TrainingListAdapter(TrainingListActivity activity,List items)
	{
		super();
		this.activity = activity;
		this.items = items;
	}
	
	public String getItemAt(int position) 
	{
		// getItem therefore returns null for every position, and rows read items directly.
		return null;
	}	

	// number of items in list
	public int getCount() {
		return items.size();
	}

	// row for each position
	public Object getItem(int position) {
		return getItemAt(position);
	}

	// for each row
	public long getItemId(int position) {
		// The position doubles as the row id, so ids change when the list changes.
		return position;
	}

	// return a view for an item
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		TrainingRowHolder holder;
		// A recycled convertView already carries its holder in the tag, which skips inflation and
		// the findViewById calls.
		if (convertView == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.row_in_training_list, parent, false);
			holder = new TrainingRowHolder(this);
			holder.nameView       = (TextView) convertView.findViewById(R.id.tvArmyName);
			holder.startView       = (TextView) convertView.findViewById(R.id.tvStartDate);
			holder.finishView       = (TextView) convertView.findViewById(R.id.tvFinishNumber);
			holder.numberView       = (TextView) convertView.findViewById(R.id.tvNumber);
			holder.endView       = (TextView) convertView.findViewById(R.id.tvEndDate);
			holder.newsView       = (TextView) convertView.findViewById(R.id.tvNews);
			holder.picView		= (ImageView) convertView.findViewById(R.id.imgArmyPic);	
			holder.rowLayout	= (LinearLayout) convertView.findViewById(R.id.TrainRow);
		    convertView.setTag(holder);
		}
		else
		{
			holder = (TrainingRowHolder) convertView.getTag();
		}

		// Only workshop rows get this text; rows for other buildings keep the layout's default
		// text.
		if(activity.buildingName.equals("workshop"))
			holder.newsView.setText("ساخته شده است");
	
		// A new I18nStrings is built for each bound row to translate the army name.
		I18nStrings i18nStrings = new I18nStrings(activity.getApplicationContext());		
		holder.nameView.setText(i18nStrings.getResultText(((TrainingItem)items.get(position)).getArmyName()));
		holder.nameView.setTypeface(activity.getBodyTypeface());
		holder.picView.setBackgroundResource(activity.getArmyImageId(((TrainingItem)items.get(position)).getArmyName()));
		// Drops the first five characters of the start time, so a 16-character string shows its
		// last 11; a string shorter than 5 throws StringIndexOutOfBoundsException.
		holder.startView.setText(((TrainingItem)items.get(position)).getStartTime().substring(5,((TrainingItem)items.get(position)).getStartTime().length()));
		holder.startView.setTypeface(activity.getBodyTypeface());
		// Uses the same five-character cut as the start time.
		holder.endView.setText(((TrainingItem)items.get(position)).getFinishTime().substring(5,((TrainingItem)items.get(position)).getFinishTime().length()));
		holder.endView.setTypeface(activity.getBodyTypeface());
		holder.numberView.setText(((TrainingItem)items.get(position)).getNumber());
		holder.numberView.setTypeface(activity.getBodyTypeface());	
		
		holder.finishView.setText(((TrainingItem)items.get(position)).getFinishNumber());
		holder.finishView.setTypeface(activity.getBodyTypeface());	
		 // Rows alternate backgrounds: positions 0, 2 and 4 use cellbg1, and 1, 3 and 5 use
		 // cellbg2.
		 if (position % 2 == 0)
		 {
	       	 holder.rowLayout.setBackgroundResource(R.drawable.attacks_list_cellbg1);
		 }
		 else
		 {
			 holder.rowLayout.setBackgroundResource(R.drawable.attacks_list_cellbg2);

		 }
		 
		 // A new listener on each bind keeps the captured position in step with the row that
		 // currently uses this recycled view.
		 holder.rowLayout.setOnClickListener(new RowClickListener(this,position));
	     return convertView;
	}
}
