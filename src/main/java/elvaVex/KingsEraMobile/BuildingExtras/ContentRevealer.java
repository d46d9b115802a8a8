/*
 * Final runnable posted after a successful load: it shows the slide content and dismisses the
 * fragment's loading dialog.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.view.View;

class ContentRevealer implements Runnable {
    final ExtraDetailTask task;

    ContentRevealer(ExtraDetailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // It is posted after the fill-in runnables, so the content becomes visible once its views
        // already have the reply's values.
        this.task.fragment.slideContent.setVisibility(View.VISIBLE);
        this.task.fragment.loadingDialog.dismiss();
    }
}
