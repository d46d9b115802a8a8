/*
 * Hides the next-level panel of the owning task's fragment with GONE, so the panel takes no layout
 * space; it must run on the UI thread.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.view.View;

class HidePanelRunnable implements Runnable {

    final ParseDetailsTask owner;

    HidePanelRunnable(ParseDetailsTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.nextLevelPanel.setVisibility(View.GONE);
    }
}
