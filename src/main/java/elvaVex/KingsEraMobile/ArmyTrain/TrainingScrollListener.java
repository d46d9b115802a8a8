/*
 * Closes the soft keyboard whenever the activity's list changes scroll state; position updates
 * through onScroll are ignored.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class TrainingScrollListener
        implements AbsListView.OnScrollListener
{
    final TrainingActivity activity;

    TrainingScrollListener(TrainingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    // Hides the soft keyboard once the list is scrolled
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService("input_method");
        // With no focused view there is no window token to pass, so the keyboard call is skipped.
        // This check runs on every state change, including the return to idle.
        if (activity.getWindow().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
