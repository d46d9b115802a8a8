/*
 * Holds the five views of one row_resource row, so ResourceListAdapter can rebind a recycled row
 * without calling findViewById again.
 */
package elvaVex.KingsEraMobile.City;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ResourceViewHolder {

    // ─── View holder for resource rows ───────────────────────────
    public ImageButton button;
    public ImageView imageView;
    public LinearLayout layout;
    public TextView valueView;
    public TextView nameView;

    final ResourceListAdapter adapter;

    ResourceViewHolder(ResourceListAdapter adapter) {
        this.adapter = adapter;
    }
}
