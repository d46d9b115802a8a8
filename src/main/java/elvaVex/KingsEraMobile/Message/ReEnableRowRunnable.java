/*
 * Runs 1000 ms after a long press and enables the row again so that taps reach it.
 */
package elvaVex.KingsEraMobile.Message;

class ReEnableRowRunnable implements Runnable {
    final InboxItemLongClickListener listener;
    private final InboxViewHolder holder;

    ReEnableRowRunnable(InboxItemLongClickListener listener, InboxViewHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.rowLayout.setEnabled(true);
    }
}
