package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final InboxDeleteClickListener listener;

    ConfirmDeleteListener(InboxDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // Deletes whichever id and box the activity holds in deleteMessageId and deleteBox at this
        // moment.
        new DeleteMessageTask(listener.adapter.activity).execute();
    }
}
