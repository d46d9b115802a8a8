package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

/**
 * Shows a server error message, or a failed request's exception, in a dialog, so it must run on
 * the UI thread.
 */
class ErrorDialogShower implements Runnable {
    private final String message;
    final ResourceSuggestionTask owner;

    ErrorDialogShower(ResourceSuggestionTask owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle(R.string.txt_Error);
        // The dialog is not cancelable, so back and outside taps are ignored and only the button
        // closes it.
        builder.setMessage(this.message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DismissClickListener2(this));
        builder.create().show();
    }
}
