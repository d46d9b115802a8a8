/*
 * Shows the localized success message of a completed research in a non-cancelable dialog whose
 * only button reloads the research list.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CompleteResearchMessageRunnable implements Runnable {
    final CompleteArmyResearchTask owner;
    private final String message;

    CompleteResearchMessageRunnable(final CompleteArmyResearchTask owner, final String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle("");
        // Because the dialog is not cancelable, the back key cannot close it, so the reload runs
        // only through the button.
        builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new CompleteResearchMessageListener(this));
        builder.create().show();
    }
}
