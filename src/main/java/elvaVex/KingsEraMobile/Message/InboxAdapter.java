/*
 * Binds inbox entries to reused row views. getView inflates each row once and keeps its child
 * views in an InboxViewHolder stored as the row's tag. On every bind it restyles the row from the
 * entry's type and viewed time, then attaches new listeners that carry the current position and
 * holder. Those listeners reach back through the adapter to the activity and to messages by
 * position, so the list order must match the rows shown.
 */
package elvaVex.KingsEraMobile.Message;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;

/**
 * List adapter for inbox rows. Elements of messages are cast to MessageEntry. A viewed time above
 * zero is shown as read, and zero or below as unread.
 */
class InboxAdapter extends BaseAdapter {
    final MessageActivity activity;
    List messages;

    InboxAdapter(MessageActivity activity, List messages) {
        this.activity = activity;
        this.messages = messages;
    }

    public String getMessageAt(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the item id, so ids shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InboxViewHolder holder;
        // A null convertView means no row is free for reuse, so one is inflated and its views are
        // looked up once. A reused row brings its holder back through getTag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_message_item, parent, false);
            holder = new InboxViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.txtMessageTitle);
            holder.senderView = (TextView) convertView.findViewById(R.id.txtSenderName);
            holder.timeView = (TextView) convertView.findViewById(R.id.txtSendTime);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btnDeleteMessage);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imgMessageIcon);
            holder.titleView.setTypeface(activity.getBodyTypeface());
            holder.senderView.setTypeface(activity.getBodyTypeface());
            holder.timeView.setTypeface(activity.getBodyTypeface());
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.RowMessage);
            convertView.setTag(holder);
        } else {
            holder = (InboxViewHolder) convertView.getTag();
        }
        // Set icon
        if (((MessageEntry) messages.get(position)).getType().equals("alliance") &&
                Integer.valueOf(((MessageEntry) messages.get(position)).getViewedTime()) > 0) {
            // Example: an alliance entry with viewed time "100" gets the read alliance icon, and
            // one with "0" or "-1" gets the unread icon. A viewed time that is not an integer
            // string makes Integer.valueOf throw NumberFormatException.
            holder.iconView.setBackgroundResource(R.drawable.alliance_read);
        } else if (((MessageEntry) messages.get(position)).getType().equals("alliance") &&
                Integer.valueOf(((MessageEntry) messages.get(position)).getViewedTime()) <= 0) {
            holder.iconView.setBackgroundResource(R.drawable.alliance_unread);
        }
        // Singular, information and admin entries share the singular icons, using the same
        // above-zero test.
        if ((((MessageEntry) messages.get(position)).getType().equals("singular") ||
                ((MessageEntry) messages.get(position)).getType().equals("information") ||
                ((MessageEntry) messages.get(position)).getType().equals("admin")) &&
                Integer.valueOf(((MessageEntry) messages.get(position)).getViewedTime()) > 0) {
            holder.iconView.setBackgroundResource(R.drawable.singular_read);
        } else if ((((MessageEntry) messages.get(position)).getType().equals("singular") ||
                ((MessageEntry) messages.get(position)).getType().equals("information") ||
                ((MessageEntry) messages.get(position)).getType().equals("admin")) &&
                Integer.valueOf(((MessageEntry) messages.get(position)).getViewedTime()) <= 0) {
            holder.iconView.setBackgroundResource(R.drawable.singular_unread);
        }
        // This is reset on every bind because rows are reused. Otherwise a delete button shown by
        // a long press would stay visible for whatever message the row shows next.
        holder.deleteButton.setVisibility(View.GONE);
        holder.titleView.setText(((MessageEntry) messages.get(position)).getTitle());
        holder.senderView.setText(((MessageEntry) messages.get(position)).getSenderName());
        holder.timeView.setText(((MessageEntry) messages.get(position)).getSendTime());
        // Both branches set the background and all three text styles, so a reused row never keeps
        // the look of its previous read state.
        if (Integer.valueOf(((MessageEntry) messages.get(position)).getViewedTime()) > 0) {
            holder.rowLayout.setBackgroundResource(R.drawable.attacks_list_cellbg2);
            holder.titleView.setTypeface(activity.getBodyTypeface(), Typeface.NORMAL);
            holder.senderView.setTypeface(activity.getBodyTypeface(), Typeface.NORMAL);
            holder.timeView.setTypeface(activity.getBodyTypeface(), Typeface.NORMAL);
        } else {
            holder.rowLayout.setBackgroundResource(R.drawable.attacks_list_cellbg1);
            holder.titleView.setTypeface(activity.getBodyTypeface(), Typeface.BOLD);
            holder.senderView.setTypeface(activity.getBodyTypeface(), Typeface.BOLD);
            holder.timeView.setTypeface(activity.getBodyTypeface(), Typeface.BOLD);
        }
        // Listeners are replaced on each bind because a reused row now stands for another
        // position. A listener from an earlier bind would act on the old entry.
        holder.rowLayout.setOnClickListener(new InboxItemClickListener(this, position, holder));
        holder.rowLayout.setOnLongClickListener(new InboxItemLongClickListener(this, holder));
        holder.deleteButton.setOnClickListener(new InboxDeleteClickListener(this, position, holder));
        return convertView;
    }
}
