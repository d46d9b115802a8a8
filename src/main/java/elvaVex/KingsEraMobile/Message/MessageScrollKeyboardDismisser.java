/*
 * Ignores scroll position updates. On each scroll state change, including the return to idle, it
 * asks the input method service to hide the soft keyboard from whichever view has focus in the
 * activity window.
 */
package elvaVex.KingsEraMobile.Message;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Dismisses the keyboard when user scrolls a list. */
class MessageScrollKeyboardDismisser implements android.widget.AbsListView.OnScrollListener {
    final MessageActivity activity;

    MessageScrollKeyboardDismisser(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hand over, so nothing is hidden. Flag 0
        // asks for no special hide behaviour.
        if (activity.getWindow().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }
}
