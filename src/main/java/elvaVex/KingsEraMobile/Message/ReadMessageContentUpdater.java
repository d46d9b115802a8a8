/*
 * Shows a read message on the UI thread: it renders the HTML in the web view, sets the reply
 * button's visibility, then dismisses the loading dialog one second later.
 */
package elvaVex.KingsEraMobile.Message;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

class ReadMessageContentUpdater implements Runnable {
    final ReadMessageTask task;
    private final int canReply;
    private final String content;
    ReadMessageContentUpdater(ReadMessageTask task, int canReply, String content) {
        this.task = task;
        this.canReply = canReply;
        this.content = content;
    }

    public void run() {
        // Any can_reply value other than 1 hides the reply button.
        if (canReply != 1)
            task.activity.replyButton.setVisibility(View.INVISIBLE);
        task.activity.contentWebView.setBackgroundColor(Color.TRANSPARENT);
        task.activity.contentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        task.activity.contentWebView.setVisibility(View.VISIBLE);
        // This Handler is created inside run on the UI thread, so the delayed dismiss also runs
        // there.
        new Handler().postDelayed(new ReadMessageDismissProgress(this), 1000);
    }
}
