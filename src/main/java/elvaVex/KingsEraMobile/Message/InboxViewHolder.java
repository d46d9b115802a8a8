/*
 * Holds the child views of one inbox row so getView can skip findViewById when the row is reused.
 * The holder rides on the row as its tag and is shared with that row's listeners.
 */
package elvaVex.KingsEraMobile.Message;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class InboxViewHolder {
    public TextView titleView;
    public TextView senderView;
    public TextView timeView;
    public ImageButton deleteButton;
    public LinearLayout rowLayout;
    public ImageView iconView;
    final InboxAdapter adapter;

    InboxViewHolder(InboxAdapter adapter) {
        this.adapter = adapter;
    }
}
