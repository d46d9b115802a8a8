/*
 * Runs on the UI thread after LoadInboxTask has filled inboxItems. It wraps that list in a new
 * InboxAdapter, installs it on inboxList and then signals refresh completion.
 */
package elvaVex.KingsEraMobile.Message;

class ApplyInboxAdapterRunnable implements Runnable {
		final LoadInboxTask task;

		ApplyInboxAdapterRunnable(LoadInboxTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			MessageActivity activity = task.activity;
			activity.adapter = new InboxAdapter(activity, activity.inboxItems);

			activity.inboxList.setAdapter(activity.adapter);
			activity.inboxList.onRefreshComplete();
		}
	}
