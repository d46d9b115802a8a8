/*
 * Removes the last digit from PinActivity's entry and blanks its box, unless input is locked or
 * nothing has been entered.
 */
package elvaVex.KingsEraMobile.Pin;

import android.view.View;

class PinActivityDeleteListener implements View.OnClickListener
{
    final PinActivity activity;

    PinActivityDeleteListener(PinActivity pa) { activity = pa; }

    @Override
    public void onClick(View v)
    {
        if (!activity.inputLocked && activity.enteredPin.length() > 0)
        {
            activity.enteredPin = activity.enteredPin.substring(0, activity.enteredPin.length() - 1);
            // After the trim, the new length equals the removed digit's index; for example, "123"
            // becomes "12" and pinBoxes[2] is cleared.
            activity.pinBoxes[activity.enteredPin.length()].setText("");
        }
    }
}
