package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;

class SentConfirmDeleteListener implements DialogInterface.OnClickListener {
    final SentDeleteClickListener listener;

    SentConfirmDeleteListener(SentDeleteClickListener listener) {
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
