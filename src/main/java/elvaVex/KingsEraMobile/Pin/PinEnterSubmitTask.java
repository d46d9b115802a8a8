/*
 * Resets PinEnterActivity's keypad. The background step does no work, so the only effect is
 * onPostExecute. AsyncTask runs it on the UI thread after the calling handler returns, and it
 * empties the boxes and enteredPin and clears inputLocked.
 */
package elvaVex.KingsEraMobile.Pin;

import android.os.AsyncTask;

class PinEnterSubmitTask extends AsyncTask
{
    final PinEnterActivity activity;

    PinEnterSubmitTask(PinEnterActivity pa) { activity = pa; }

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected Object doInBackground(Object[] params)
    {

        return "Executed";
    }

    @Override
    protected void onProgressUpdate(Object[] values)
    {

    }

    @Override
    protected void onPostExecute(Object result)
    {
        activity.pinBoxes[0].setText("");
        activity.pinBoxes[1].setText("");
        activity.pinBoxes[2].setText("") ;
        activity.pinBoxes[3].setText("");

        activity.enteredPin = "";
        activity.inputLocked = false;
    }
}
