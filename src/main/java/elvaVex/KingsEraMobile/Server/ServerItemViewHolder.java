/*
 * Caches the child views of one inflated server row, so ServerListAdapter.getView can take them
 * from the row's tag when the row is recycled instead of looking each one up again.
 */
package elvaVex.KingsEraMobile.Server;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ServerItemViewHolder {
    public ImageView newBadgeView;
    public TextView playerCountView;
    public RelativeLayout circleView;
    final ServerListAdapter adapter;
    public LinearLayout itemLayout;
    public LinearLayout startDateLayout;
    public LinearLayout playerCountLayout;
    public TextView serverNameView;
    public ImageView serverNameImageView;
    public TextView startDateView;

    ServerItemViewHolder(ServerListAdapter adapter) {
        this.adapter = adapter;
    }
}
