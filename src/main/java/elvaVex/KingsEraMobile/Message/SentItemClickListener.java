/*
 * Opens ReadMessageActivity for the sent entry at the position captured when the row was bound.
 * Unlike an inbox tap, it changes no read state, styling or counts before opening.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.Intent;
import android.view.View;

class SentItemClickListener implements View.OnClickListener {
    final SentboxAdapter adapter;
    private final int position;

    SentItemClickListener(SentboxAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent readMessageIntent = new Intent(adapter.activity, ReadMessageActivity.class);
        // The id is sent as messageID, and messageType "sentbox" marks which box it came from.
        readMessageIntent.putExtra("messageID", ((Message) adapter.messages.get(position)).getId());
        readMessageIntent.putExtra("messageType", "sentbox");
        adapter.activity.startActivity(readMessageIntent);
    }
}
