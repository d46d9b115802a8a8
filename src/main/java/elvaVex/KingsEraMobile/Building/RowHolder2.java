/*
 * Holds the child views of one resource row so that ResourceAdapter.getView can refill a recycled
 * row without looking its views up again.
 */
package elvaVex.KingsEraMobile.Building;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RowHolder2
{
	public TextView valueText,nameText;
	public ImageView resourceImage;
	public LinearLayout rowLayout;
	public ImageButton tadilButton;

    final ResourceAdapter adapter;

    RowHolder2(ResourceAdapter adapter) {
        this.adapter=adapter;
    }
}
