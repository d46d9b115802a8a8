/*
 * On a long press, shows the row's delete button and disables the row for 1000 ms, until
 * ReEnableRowRunnable enables it again.
 */
package elvaVex.KingsEraMobile.Message;

import android.os.Handler;
import android.view.View;

class InboxItemLongClickListener implements View.OnLongClickListener {
    final InboxAdapter adapter;
    private final InboxViewHolder holder;

    InboxItemLongClickListener(InboxAdapter adapter, InboxViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.rowLayout.setEnabled(false);
        Handler handler1 = new Handler();
        handler1.postDelayed(new ReEnableRowRunnable(this, holder), 1000);
        // The press is not consumed, but because the row is disabled, lifting the finger does not
        // also open the message.
        return false;
    }
}
