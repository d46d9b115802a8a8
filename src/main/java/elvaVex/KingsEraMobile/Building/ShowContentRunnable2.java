/*
 * Last UI step of ExtraDetailTask: it reveals the sliding content and dismisses the progress
 * dialog once all views are filled.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;

class ShowContentRunnable2 implements Runnable {
        final ExtraDetailTask task;

        ShowContentRunnable2(ExtraDetailTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.activity.slideContent.setVisibility(View.VISIBLE);
            task.activity.progressDialog.dismiss();
        }
    }
