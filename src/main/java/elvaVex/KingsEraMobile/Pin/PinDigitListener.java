/*
 * Handles each digit key on PinActivity. It appends the key's text to enteredPin, marks the
 * matching box and, on the fourth digit, compares the entry with correctPin. A match starts
 * PinSubmitTask and leaves through exitToCaller. A miss shows an error, sets inputLocked and posts
 * PinResetRunnable to clear the keypad 1.5 seconds later. A press that arrives while four digits
 * are still held goes to a branch that flips stage and empties the entry.
 */
package elvaVex.KingsEraMobile.Pin;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

class PinDigitListener implements View.OnClickListener
{
    final PinActivity activity;

    PinDigitListener(PinActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {

        if (activity.inputLocked) return; // while locked, the customer cannot do anything

        Button input = (Button)v;

        if (activity.enteredPin.length() < activity.pinLength)
        {
            activity.enteredPin += input.getText();
            // Marks the box with a fixed character rather than the digit; for entry "12" the index
            // is 1, so the second box is filled.
            activity.pinBoxes[activity.enteredPin.length() - 1].setText("8");

            // When pinLocked is set the check is skipped and the four digits stay held, so the
            // next press falls to the else branch.
            if (activity.enteredPin.length() == activity.pinLength && !activity.pinLocked)
            {
                // four characters entered and the PIN check is not locked
                if (activity.enteredPin.equals(activity.correctPin))
                {
                    // correct PIN entered
                    activity.statusMessage.setTextColor(Color.rgb(73,39,14));
                    activity.statusMessage.setText("رمز صحیح می باشد");
                    new PinSubmitTask(activity).execute("");
                    activity.exitToCaller();
                    activity.preferences.edit().putBoolean("UserOut", false).commit();
                    activity.finish();
                }
                else
                {
                    // wrong PIN entered
                    activity.statusMessage.setTextColor(Color.RED);
                    activity.statusMessage.setText("رمز اشتباه می باشد");

                    // Set the lock to prevent the user from doing anything for 1.5 seconds
                    activity.inputLocked = true;
                    // Reset the input after the delay
                    (new Handler()).postDelayed(new PinResetRunnable(this), 1500);
                }
            }
        }
        else
        {
            // enteredPin is emptied a few lines below, so the digit appended in case 1 does not
            // survive. Only the stage flip and confirmPin keep anything from this press.
            switch (activity.stage)
            {
                case 1:

                    activity.stage = 2;
                    activity.enteredPin += input.getText();
                    break;

                case 2:

                    activity.stage = 1;
                    activity.confirmPin = activity.enteredPin + input.getText();
                    break;

                default:
                    break;
            }

            activity.pinBoxes[0].setText("");
            activity.pinBoxes[1].setText("");
            activity.pinBoxes[2].setText("");
            activity.pinBoxes[3].setText("");
            activity.enteredPin = "";
            activity.statusMessage.setText("");

            try
            {
                // With enteredPin just emptied the index is -1, so this throws and the empty catch
                // leaves all four boxes blank.
                activity.pinBoxes[activity.enteredPin.length() - 1].setText("8");
            }
            catch (Exception ex)
            {
            }
        }
    }
}
