/*
 * Shake callback that reloads the city: while the fragment's firstLoad is 1, it shows a loading
 * dialog, clears the flag and starts a CityViewLoadTask.
 */
package elvaVex.KingsEraMobile.CityView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.support.ShakeListener;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class ServerConnectionListener implements ShakeListener {

	final CityDetailFragment fragment;

	ServerConnectionListener(CityDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onShake() {
		if (this.fragment.firstLoad == 1) 
		{
			fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), R.string.txt_server_connection);
			fragment.loadingDialog.show();

			// Cleared before the task starts, so later shakes are ignored until the flag is set
			// back to 1.
			this.fragment.firstLoad = 0;
			CityViewLoadTask task = new CityViewLoadTask(this.fragment);
			task.execute();
		}
	}

}
