/*
 * Removes the last digit from PinEnterActivity's entry and blanks its box, unless input is locked
 * or the entry is empty.
 */
package elvaVex.KingsEraMobile.Pin;

import android.view.View;

class PinEnterDeleteListener implements View.OnClickListener
{
    final PinEnterActivity activity;

    PinEnterDeleteListener(PinEnterActivity pa) { activity = pa; }

    @Override
    public void onClick(View v)
    {
        if (!activity.inputLocked && activity.enteredPin.length() > 0)
        {
            activity.enteredPin = activity.enteredPin.substring(0, activity.enteredPin.length() - 1);
            // The new length is the removed digit's index: "12" becomes "1" and pinBoxes[1] is
            // cleared.
            activity.pinBoxes[activity.enteredPin.length()].setText("");
        }
    }
}
