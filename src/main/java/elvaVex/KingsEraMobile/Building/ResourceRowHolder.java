/*
 * Caches the five child views of one row_resource row. ResourceRowAdapter.getView can then reuse
 * an inflated row, stored as its tag, without calling findViewById again.
 */
package elvaVex.KingsEraMobile.Building;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ResourceRowHolder
{

	public TextView valueText;
	
	public TextView nameText;
    
    public ImageView image;
    
    public LinearLayout row;
    
    public ImageButton editButton;
	final ResourceRowAdapter adapter;
	 
	ResourceRowHolder(ResourceRowAdapter resourcerowadapter)
	{
		adapter = resourcerowadapter;
	}
}
