/*
 * Runs 1000 ms after a sent row's long press and enables that row again so that taps open
 * messages.
 */
package elvaVex.KingsEraMobile.Message;

class SentReEnableRowRunnable implements Runnable {
    final SentItemLongClickListener listener;
    private final SentViewHolder holder;

    SentReEnableRowRunnable(SentItemLongClickListener listener, SentViewHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.rowLayout.setEnabled(true);
    }
}
