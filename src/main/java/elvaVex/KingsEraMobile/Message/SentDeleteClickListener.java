/*
 * Handles a tap on a sent row's delete button. It stores the entry id, read as Message, and the
 * box name "sent" on the activity, then shows a yes/no dialog. Confirming deletes using those
 * stored values, and cancelling hides the button.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;
import android.view.View;

import elvaVex.KingsEraMobile.R;

class SentDeleteClickListener implements View.OnClickListener {
    final SentboxAdapter adapter;
    private final int position;
    private final SentViewHolder holder;

    SentDeleteClickListener(SentboxAdapter adapter, int position, SentViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.deleteMessageId = ((Message) adapter.messages.get(position)).getId();
        adapter.activity.deleteBox = "sent";
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle(" حذف پیام ");
        // With setCancelable(false), the dialog ends only through one of its two buttons.
        builder.setMessage("آیا از حذف این پیام اطمینان دارید؟")
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bale, new SentConfirmDeleteListener(this));
        builder.setNegativeButton(R.string.txt_kheir, new SentCancelDeleteListener(this, holder));
        AlertDialog alert11 = builder.create();
        alert11.show();
    }
}
