/*
 * Runs on the UI thread after a load: it wraps the published static list in a new ResourceAdapter
 * and attaches it, ends the pull-to-refresh animation, and hides the empty-state layout.
 */
package elvaVex.KingsEraMobile.city;

import android.view.View;

class ResourceLoadUiUpdate implements Runnable {

	final ResourceLoadTask2 loader;

	ResourceLoadUiUpdate(ResourceLoadTask2 t) {
		loader = t;
	}

	@Override
	public void run() {
		loader.city.adapter = new ResourceAdapter(loader.city, ResourceFragment.resourceItems);
		loader.city.resourceList.setAdapter(loader.city.adapter);
		loader.city.resourceList.onRefreshComplete();
		loader.city.emptyLayout.setVisibility(View.GONE);
	}
}
