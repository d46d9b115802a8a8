/*
 * Runs on the UI thread after a version-check connection failure and chooses between a silent
 * retry and asking the user.
 */
package elvaVex.KingsEraMobile.Server;

import android.app.AlertDialog;

class RetryConnectionRunnable implements Runnable {
final VersionCheckTask task;

       RetryConnectionRunnable(VersionCheckTask versionchecktask) 
        {
        	task = versionchecktask;
        }

        public void run()
        {
            // otherCounter counts automatic retries: starting from 0, the first two failures each
            // restart the check (0 to 1, then 1 to 2), and the third finds 2 and shows a
            // non-cancelable yes/no dialog instead.
            if (task.activity.otherCounter < 2)
            {
            	task.activity.otherCounter++;
                (new VersionCheckTask(task.activity)).execute(new Void[0]);
            } else
            {
                try
                {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(task.activity);
                    dialog.setTitle("خطا");
                    dialog.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false)
                            .setPositiveButton("بله", new RetryClickListener2(this));
                    dialog.setNegativeButton("خیر", new ExitDialogClickListener(this));
                    dialog.create().show();
                }
                catch (Exception exception) { }
            }
        }
}
