/*
 * Holds the four child views of a resource row so ResourceAdapter can rebind a recycled row
 * without looking them up again.
 */
package elvaVex.KingsEraMobile.Academy;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ResourceViewHolder {
	 public TextView valueText;
	 public TextView nameText;
     public ImageView icon;
     public LinearLayout container;
	final ResourceAdapter adapter;
	ResourceViewHolder(ResourceAdapter adapter){
		this.adapter=adapter;
	}
}
