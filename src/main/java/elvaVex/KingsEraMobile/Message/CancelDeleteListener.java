/*
 * Closes the inbox delete dialog when its negative button is tapped and hides that row's delete
 * button again. It leaves the activity's recorded delete id as it was.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.DialogInterface;
import android.view.View;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final InboxDeleteClickListener listener;
    private final InboxViewHolder holder;

    CancelDeleteListener(InboxDeleteClickListener listener, InboxViewHolder holder) {
        this.listener = listener;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        holder.deleteButton.setVisibility(View.GONE);
    }
}
