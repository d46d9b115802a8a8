/*
 * Posted by PinDigitListener 1.5 seconds after a wrong PIN. It clears the status text, the four
 * boxes and enteredPin, then lifts inputLocked so the keys respond again.
 */
package elvaVex.KingsEraMobile.Pin;

class PinResetRunnable implements Runnable
{
    final PinDigitListener listener;

    PinResetRunnable(PinDigitListener listener) { this.listener = listener; }

    @Override
    public void run()
    {
        listener.activity.statusMessage.setText("");
        listener.activity.pinBoxes[0].setText("");
        listener.activity.pinBoxes[1].setText("");
        listener.activity.pinBoxes[2].setText("");
        listener.activity.pinBoxes[3].setText("");

        listener.activity.enteredPin = "";
        listener.activity.inputLocked = false;
    }
}
