/*
 * Drives the two-stage PIN setup on PinEnterActivity. Each key press appends its button text to
 * enteredPin and marks a box. On the fourth digit of stage 1, the entry is copied to firstPin and
 * the keypad is cleared for the confirmation. On the fourth digit of stage 2, the entry is
 * compared with firstPin. A match stores the PIN and flags in preferences and leaves the screen; a
 * mismatch shows an error and schedules PinEnterRetryRunnable.
 */
package elvaVex.KingsEraMobile.Pin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import elvaVex.KingsEraMobile.Server.ServerListActivity;
import elvaVex.KingsEraMobile.Setting.SettingActivity;

class PinEnterDigitListener implements View.OnClickListener
{
    final PinEnterActivity activity;

    PinEnterDigitListener(PinEnterActivity pa) { activity = pa; }

    @Override
    public void onClick(View v)
    {
        if (activity.inputLocked) return; // while locked, the customer cannot do anything

        Button input = (Button)v;

        if (activity.enteredPin.length() < activity.pinLength)
        {
            activity.enteredPin += input.getText();
            activity.pinBoxes[activity.enteredPin.length() - 1].setText("8");

            if (activity.enteredPin.length() == activity.pinLength)
            {
                if (activity.stage == 1)
                {
                    // PIN confirmation step is next
                    activity.firstPin = new String(activity.enteredPin);

                    activity.statusMessage.setTextColor(Color.rgb(73,39,14));
                    activity.statusMessage.setText("رمز انتخابی خود را مجددا وارد نمایید ");

                    (new PinEnterSubmitTask(activity)).execute("");

                    // Stage switches now, while the boxes are cleared later by the task. A press
                    // that lands before that reset still sees four digits and takes the else
                    // branch.
                    activity.stage = 2;
                }
                else if (activity.stage == 2)
                {
                    if (activity.enteredPin.equals(activity.firstPin))
                    {
                        // PIN chosen successfully
                        activity.statusMessage.setText("رمز ذخیره گردید");
                        // Each commit writes synchronously, one after another, before the screen
                        // closes.
                        activity.preferences.edit().putInt("PassModeFlag", 1).commit();

                        (new PinEnterSubmitTask(activity)).execute("");
                        // PinActivity loads this key as correctPin, so the confirmed entry becomes
                        // the PIN checked there.
                        activity.preferences.edit().putString("UserPin", activity.firstPin).commit();
                        activity.preferences.edit().putBoolean("UserOut", false).commit();
                        // finish() does not stop this method, so the navigation below still runs.
                        activity.finish();

                        if (activity.sourceActivity.equals("Setting"))
                        {
                            // Also finishes the settings screen through its static instance,
                            // guarded for when none is alive.
                            if (SettingActivity.instance != null)
                                SettingActivity.instance.finish();
                        }
                        else
                        {
                            activity.startActivity(new Intent(activity, ServerListActivity.class));
                        }
                    }
                    else
                    {
                        // inputLocked is not set on this path, so until the retry clears the
                        // keypad enteredPin still holds four digits and extra presses take the
                        // else branch.
                        activity.statusMessage.setText("رمزها با هم همخوانی ندارند");
                        Toast.makeText(activity.getApplicationContext(), "رمزها با هم همخوانی ندارند", Toast.LENGTH_SHORT).show();
                        (new Handler()).postDelayed(new PinEnterRetryRunnable(this), 1500);
                    }

                    // Runs after both outcomes, so a mismatch restarts at stage 1 and the next
                    // full entry overwrites firstPin.
                    activity.stage = 1;
                }
            }
        }
        else
        {
            // Reached when four digits are still held, such as during the retry delay. enteredPin
            // is emptied right after, so only the stage flip and confirmPin keep anything from
            // this press.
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
                activity.pinBoxes[activity.enteredPin.length() - 1].setText("8");
            }
            catch (Exception ex)
            {
                // the input was just cleared, so there is no box to mark
            }
        }
    }
}
