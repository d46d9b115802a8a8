/*
 * Runs on the UI thread after a successful load. It sets a new ResourceAdapter2 over the
 * activity's researchList and then calls onRefreshComplete on the list.
 */
package elvaVex.KingsEraMobile.Academy;

class ResourcesLoadedRunnable implements Runnable {
    final LoadResourcesTask owner;

    ResourcesLoadedRunnable(final LoadResourcesTask owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.activity.refreshListView.setAdapter(new ResourceAdapter2(this.owner.activity,
                this.owner.activity.researchList));
        this.owner.activity.refreshListView.onRefreshComplete();
    }
}
