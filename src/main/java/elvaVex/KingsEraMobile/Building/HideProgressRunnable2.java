/*
 * Hides the next-level panel on the UI thread when the extraDetail reply carries no nextinfo
 * object.
 */
package elvaVex.KingsEraMobile.Building;

import android.view.View;

class HideProgressRunnable2 implements Runnable {
        final ExtraDetailTask task;

        HideProgressRunnable2(ExtraDetailTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            task.activity.nextLevelPanel.setVisibility(View.GONE);
        }
    }
