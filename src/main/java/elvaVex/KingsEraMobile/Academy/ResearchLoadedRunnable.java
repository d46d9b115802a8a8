package elvaVex.KingsEraMobile.Academy;

import android.os.Handler;

/**
 * Installs the freshly loaded list and resets the ticker state.
 */
class ResearchLoadedRunnable implements Runnable {
    final LoadResearchTask owner;

    ResearchLoadedRunnable(final LoadResearchTask owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.activity.progressDialog != null) {
            this.owner.activity.progressDialog.dismiss();
        }
        this.owner.activity.adapter = new AcademyResearchAdapter(this.owner.activity, this.owner.activity.researchList);
        this.owner.activity.researchListView.setAdapter(this.owner.activity.adapter);
        // The old ticker is stopped before the new Handler is assigned. startTicker runs last,
        // once the handler exists.
        this.owner.activity.stopTicker();
        this.owner.activity.handler = new Handler();
        this.owner.activity.startTicker();
    }
}
