/*
 * Shows the slide content of the owning task's fragment and dismisses that fragment's loading
 * dialog. Because it touches views, it must run on the UI thread.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;

class DismissLoadingRunnable implements Runnable {

    final ParseDetailsTask owner;

    DismissLoadingRunnable(ParseDetailsTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.slideContent.setVisibility(View.VISIBLE);
        owner.fragment.loadingDialog.dismiss();
    }
}
