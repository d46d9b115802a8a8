package elvaVex.KingsEraMobile.Message;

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
 * List adapter for sent rows. Elements are cast to Message. The viewed time, parsed as an
 * integer, selects read styling (above zero) or unread styling.
 */
class SentboxAdapter extends BaseAdapter {
    final MessageActivity activity;
    List messages;

    SentboxAdapter(MessageActivity activity, List messages) {
        this.activity = activity;
        this.messages = messages;
    }

    /**
     * Always returns null, so getItem does too. getView reads messages directly.
     */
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SentViewHolder holder;
        // Views are looked up once per inflated row and reused from the tag afterward.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_message_item, parent, false);
            holder = new SentViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imgMessageIcon);
            holder.titleView = (TextView) convertView.findViewById(R.id.txtMessageTitle);
            holder.senderView = (TextView) convertView.findViewById(R.id.txtSenderName);
            holder.timeView = (TextView) convertView.findViewById(R.id.txtSendTime);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btnDeleteMessage);
            holder.titleView.setTypeface(activity.getBodyTypeface());
            holder.senderView.setTypeface(activity.getBodyTypeface());
            holder.timeView.setTypeface(activity.getBodyTypeface());
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.RowMessage);
            convertView.setTag(holder);
        } else {
            holder = (SentViewHolder) convertView.getTag();
        }
        // Background and icon are set only for the types alliance and singular. Any other
        // type leaves a recycled row's previous look. Integer.valueOf throws
        // NumberFormatException for a non-numeric viewed time.
        if (((Message) messages.get(position)).getType().equals("alliance") &&
                Integer.valueOf(((Message) messages.get(position)).getViewedTime()) > 0) {
            holder.rowLayout.setBackgroundResource(R.drawable.attacks_list_cellbg2);
            holder.iconView.setBackgroundResource(R.drawable.alliance_read);
        } else if (((Message) messages.get(position)).getType().equals("alliance") &&
                Integer.valueOf(((Message) messages.get(position)).getViewedTime()) <= 0) {
            holder.rowLayout.setBackgroundResource(R.drawable.attacks_list_cellbg1);
            holder.iconView.setBackgroundResource(R.drawable.alliance_unread);
        }
        if (((Message) messages.get(position)).getType().equals("singular") &&
                Integer.valueOf(((Message) messages.get(position)).getViewedTime()) > 0) {
            holder.iconView.setBackgroundResource(R.drawable.singular_read);
            holder.rowLayout.setBackgroundResource(R.drawable.attacks_list_cellbg2);
        } else if (((Message) messages.get(position)).getType().equals("singular") &&
                Integer.valueOf(((Message) messages.get(position)).getViewedTime()) <= 0) {
            holder.rowLayout.setBackgroundResource(R.drawable.attacks_list_cellbg1);
            holder.iconView.setBackgroundResource(R.drawable.singular_unread);
        }
        // The receiver's name goes into the sender view.
        holder.deleteButton.setVisibility(View.GONE);
        holder.titleView.setText(((Message) messages.get(position)).getTitle());
        holder.senderView.setText(((Message) messages.get(position)).getReceiverName());
        holder.timeView.setText(((Message) messages.get(position)).getSendTime());
        // Listeners are rebuilt on each bind so they hold this row's position, not that of the
        // view's first use.
        holder.rowLayout.setOnClickListener(new SentItemClickListener(this, position));
        holder.rowLayout.setOnLongClickListener(new SentItemLongClickListener(this, holder));
        holder.deleteButton.setOnClickListener(new SentDeleteClickListener(this, position, holder));
        return convertView;
    }
}
