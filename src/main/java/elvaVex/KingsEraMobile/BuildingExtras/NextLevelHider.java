/*
 * Hides the next-level panel when the server reply has no next-level info.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.view.View;

class NextLevelHider implements Runnable {
    final ExtraDetailTask task;

    NextLevelHider(ExtraDetailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.fragment.nextLevelPanel.setVisibility(View.GONE);
    }
}
