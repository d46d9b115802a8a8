/*
 * UI-thread step after a successful server fetch: it writes the greeting into the header, installs
 * a new ServerListAdapter over the activity's serverList, and ends the pull-to-refresh animation.
 */
package elvaVex.KingsEraMobile.Server;

class UpdateServerListRunnable implements Runnable {
	final FetchServersTask task;
	UpdateServerListRunnable(FetchServersTask task) {
        this.task = task;
    }

	@Override
	public void run() {
		// The flag defaults to false when unset. A guest sees the welcome text followed by a fixed
		// guest label instead of a username.
		Boolean userGuest = ServerListActivity.kingsEraPrefs.getBoolean("userGuest", false);
		if(userGuest == false)
		{
			task.activity.userNameView.setText(task.activity.welcomeMessage + " " + task.activity.username);
		}
		else
		{
			if(userGuest == true)
			{
				task.activity.userNameView.setText(task.activity.welcomeMessage + " "+"\u06a9\u0627\u0631\u0628\u0631 \u0645\u06cc\u0647\u0645\u0627\u0646 ");
			}
		}
		
		task.activity.pullRefreshList.setAdapter(new ServerListAdapter(task.activity, task.activity.serverList));
		task.activity.pullRefreshList.onRefreshComplete();
	}
}
