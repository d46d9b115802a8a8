/*
 * Dismisses the fragment's loading and refresh dialogs, skipping any not yet created; it is posted
 * one second after a cached page loads.
 */
package elvaVex.KingsEraMobile.CityView;

class DismissDialogsRunnable implements Runnable
{
	final CityDetailFragment fragment;

	DismissDialogsRunnable(CityDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
		}
		if (fragment.refreshDialog != null) {
			fragment.refreshDialog.dismiss();
		}
	}

}
