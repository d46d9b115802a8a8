/*
 * Holds the child views of one resource row, so ResourceAdapter2 finds them once at inflation and
 * reuses them through the view tag.
 */
package elvaVex.KingsEraMobile.Academy;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ResourceViewHolder2 {
    public LinearLayout container;
    public TextView nameText;
    public TextView valueText;
    public ImageView icon;
    final ResourceAdapter2 adapter;

    ResourceViewHolder2(ResourceAdapter2 parent) {
        this.adapter = parent;
    }
}
