/*
 * Opens the reading screen for the tapped inbox row. If the entry is still unread, it first marks
 * it read locally: it restyles the row, stores a positive viewed time, lowers the activity's
 * inboxCount and relabels the inbox button. The read icon and the launched activity both depend on
 * that updated state.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import elvaVex.KingsEraMobile.R;

class InboxItemClickListener implements View.OnClickListener {
    final InboxAdapter adapter;
    private final int position;
    private final InboxViewHolder holder;

    InboxItemClickListener(InboxAdapter adapter, int position, InboxViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override

    public void onClick(View view) {
        // Marks the row read in place. It restyles the row, sets viewed time to "100" so later binds
        // show it read, and lowers the inbox button count.
        if (Integer.valueOf(((MessageEntry) adapter.messages.get(position)).getViewedTime()) == 0) {
            // Only a viewed time of exactly "0" gets here. Example: with inboxCount 5, the entry
            // becomes "100", the count becomes 4 and the button reads "(4)".
            holder.rowLayout.setBackgroundResource(R.drawable.attacks_list_cellbg2);
            holder.titleView.setTypeface(adapter.activity.getBodyTypeface(), Typeface.NORMAL);
            holder.senderView.setTypeface(adapter.activity.getBodyTypeface(), Typeface.NORMAL);
            holder.timeView.setTypeface(adapter.activity.getBodyTypeface(), Typeface.NORMAL);
            ((MessageEntry) adapter.messages.get(position)).setViewedTime("100");
            // Decrement and relabel together so the inbox button text stays in step with
            // inboxCount.
            adapter.activity.inboxCount--;
            adapter.activity.inboxButton.setText("پیام های دریافتی (" + adapter.activity.inboxCount + ") ");
            // This asks the activity's adapter to redraw, so getView runs again for the visible
            // rows.
            adapter.activity.adapter.notifyDataSetChanged();
        }
        // Set icon
        if (((MessageEntry) adapter.messages.get(position)).getType().equals("alliance") &&
                Integer.valueOf(((MessageEntry) adapter.messages.get(position)).getViewedTime()) > 0) {
            // This runs after the update above, so a message just marked read gets the read icon
            // now. An entry still at zero or below keeps its current icon.
            holder.iconView.setBackgroundResource(R.drawable.alliance_read);
        } else if ((((MessageEntry) adapter.messages.get(position)).getType().equals("singular") ||
                ((MessageEntry) adapter.messages.get(position)).getType().equals("information") ||
                ((MessageEntry) adapter.messages.get(position)).getType().equals("admin")) &&
                Integer.valueOf(((MessageEntry) adapter.messages.get(position)).getViewedTime()) > 0) {
            holder.iconView.setBackgroundResource(R.drawable.singular_read);
        }
        // The reading screen opens on every tap, read or not, with the entry id and the box name
        // "inbox".
        Intent readMessageIntent = new Intent(adapter.activity, ReadMessageActivity.class);
        readMessageIntent.putExtra("messageID", ((MessageEntry) adapter.messages.get(position)).getId());
        readMessageIntent.putExtra("messageType", "inbox");
        adapter.activity.startActivity(readMessageIntent);
    }
}
