/*
 * Posted by PinEnterDigitListener 1.5 seconds after a mismatched confirmation. It restores the
 * first-entry prompt, shows a toast and runs PinEnterSubmitTask to clear the boxes and unlock
 * input.
 */
package elvaVex.KingsEraMobile.Pin;

import android.widget.Toast;

class PinEnterRetryRunnable implements Runnable
{
    final PinEnterDigitListener listener;

    PinEnterRetryRunnable(PinEnterDigitListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.activity.statusMessage.setText("رمز انتخابی خود را وارد نمایید");
        Toast.makeText(listener.activity.getApplicationContext(), "رمز اول را وارد نمایید", Toast.LENGTH_SHORT).show();
        PinEnterSubmitTask prt = new PinEnterSubmitTask(listener.activity);
        prt.execute("");
    }
}
