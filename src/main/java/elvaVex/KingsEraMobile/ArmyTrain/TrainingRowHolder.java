/*
 * Caches the views of one inflated row, so TrainingListAdapter can refill them from the view tag
 * instead of calling findViewById on every bind. The adapter reference is stored but never read
 * here.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TrainingRowHolder
{
	final TrainingListAdapter adapter;
	TrainingRowHolder(TrainingListAdapter adapter)
	{
		this.adapter = adapter;
	}
	public ImageView picView;
	public TextView nameView;
	public TextView startView;
	public TextView endView;
	public TextView numberView;
	public TextView finishView;
	public TextView newsView;
	public LinearLayout rowLayout;
}
