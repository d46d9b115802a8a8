/*
 * Holds the four views of one resource row so ResourceAdapter can rebind a recycled row from its
 * tag without new lookups.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ResourceViewHolder {
    final ResourceAdapter adapter;
    public TextView valueText;
    public TextView nameText;
    public ImageView iconView;
    public LinearLayout rowLayout;

    ResourceViewHolder(ResourceAdapter adapter) {
        this.adapter = adapter;
    }
}
