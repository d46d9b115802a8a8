/*
 * Runnable that ResourceDistributeTask posts when the result code is "0". It confirms the
 * distribution with a fixed message, using string resources for the title and button.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class DistributeSuccessDialog implements Runnable {
    final ResourceDistributeTask owner;

    DistributeSuccessDialog(ResourceDistributeTask owner) {
        this.owner = owner;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setTitle(R.string.txt_anjam_shod);
        builder.setMessage("تعدیل با موفقیت انجام شد ").setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DistributeSuccessDismissListener(this));
        builder.create().show();
    }
}
