/*
 * Applies ServerListParseTask's results on the UI thread: greets the user and binds pendingServers
 * to pullRefreshList.
 */
package elvaVex.KingsEraMobile.Server;

class UpdateServerListRunnable2 implements Runnable {
    final ServerListParseTask task;


    UpdateServerListRunnable2(ServerListParseTask serverlistparsetask)
    {
        task = serverlistparsetask;
    }

    public void run()
    {
        // connectionDialog may be null, so it is dismissed only when set.
        if (task.activity.connectionDialog != null)
            task.activity.connectionDialog.dismiss();

        // A missing userGuest preference counts as a registered user; a guest gets a fixed label
        // in place of the username, and in both cases the text is welcomeMessage plus a space.
        Boolean isGuest = ServerListActivity.kingsEraPrefs.getBoolean("userGuest", false);
        if (!isGuest)
            task.activity.userNameView.setText((new StringBuilder(String.valueOf(task.activity.welcomeMessage))).append(" ").append(task.activity.username).toString());
        else
        if (isGuest)
            task.activity.userNameView.setText((new StringBuilder(String.valueOf(task.activity.welcomeMessage))).append(" ").append("\u06A9\u0627\u0631\u0628\u0631 \u0645\u06CC\u0647\u0645\u0627\u0646 ").toString());
        // A new adapter is built on each run around the list the parse task just filled.
        task.activity.pullRefreshList.setAdapter(new ServerListAdapter(task.activity, task.activity.pendingServers));
        task.activity.pullRefreshList.onRefreshComplete();
    }
}
