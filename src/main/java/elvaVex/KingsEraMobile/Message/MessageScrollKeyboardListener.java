/*
 * Hides the soft keyboard whenever the list's scroll state changes. It uses the window token of
 * the activity's focused view and ignores per-frame scroll callbacks.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/** Dismiss keyboard when user scrolls. */
class MessageScrollKeyboardListener implements AbsListView.OnScrollListener {
    final MessageActivity activity;

    MessageScrollKeyboardListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // A null focus means nothing holds the keyboard, and the check also avoids calling
        // getWindowToken on null. Because every state change runs this, it fires when a scroll
        // starts and again when it stops.
        if (activity.getWindow().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }
}
