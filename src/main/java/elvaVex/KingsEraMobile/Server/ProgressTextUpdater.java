/*
 * Refreshes the download progress bar and its right-aligned two-line label from the activity's
 * downloaded and totalMegaBytes counts, which the code treats as bytes.
 */
package elvaVex.KingsEraMobile.Server;

import android.view.Gravity;

class ProgressTextUpdater implements Runnable {
    final ServerListActivity activity;

    ProgressTextUpdater(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.progressBar.setProgress(this.activity.downloaded);
        // Float division keeps the fraction: 512000 of 1024000 gives 0.5 and so 50, where integer
        // division would give 0; the next line divides both by 1024 to show 500 of 1000 kilobytes.
        String tx1 = " دانلود شده : " + ((int) ((((float) this.activity.downloaded) / ((float) this.activity.totalMegaBytes)) * 100.0f)) + "  ٪  ";
        String tx2 = new StringBuilder(String.valueOf(this.activity.downloaded / 1024)).append(" کیلوبایت ").append("  از  ").append(this.activity.totalMegaBytes / 1024).append(" کیلوبایت ").toString();
        this.activity.progressText.setText(new StringBuilder(String.valueOf(tx1)).append("\n").append(tx2).toString());
        this.activity.progressText.setGravity(Gravity.RIGHT);
    }
}
