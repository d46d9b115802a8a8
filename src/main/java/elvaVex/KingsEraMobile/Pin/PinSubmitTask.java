/*
 * Resets PinActivity's keypad after a pause. doInBackground sleeps off the UI thread, then
 * onPostExecute, back on the UI thread, clears the status text, the boxes and enteredPin and
 * unlocks input.
 */
package elvaVex.KingsEraMobile.Pin;

import android.os.AsyncTask;

class PinSubmitTask extends AsyncTask
{
    final PinActivity activity;

    PinSubmitTask(PinActivity activity) { this.activity = activity; }

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The body runs once, for i = 0, giving a total delay of 1000 ms.
        for (int i=0; i<1; ++i)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                // An interrupted sleep only ends the wait early; the task still returns and the
                // reset still runs.
                e.printStackTrace();
            }
        }

        return "Executed";
    }

    @Override
    protected void onProgressUpdate(Object[] values)
    {

    }

    @Override
    protected void onPostExecute(Object result)
    {
        activity.statusMessage.setText("");
        activity.pinBoxes[0].setText("");
        activity.pinBoxes[1].setText("");
        activity.pinBoxes[2].setText("");
        activity.pinBoxes[3].setText("");

        activity.enteredPin = "";
        activity.inputLocked = false;
    }
}
