package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

/**
 * Shows the success message with an empty title. Closing it reloads the research list.
 */
class CompleteResearchMessageRunnable implements Runnable {
    final CompleteArmyResearchTask owner;
    private final String message;

    CompleteResearchMessageRunnable(final CompleteArmyResearchTask paramCompleteArmyResearchTask, final String paramString) {
        this.owner = paramCompleteArmyResearchTask;
        this.message = paramString;
    }

    public void run() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner.activity);
        // An empty title leaves the message as the dialog's only text.
        localBuilder.setTitle("");
        localBuilder.setMessage(message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new CompleteResearchMessageListener(this));
        localBuilder.create().show();
    }
}
