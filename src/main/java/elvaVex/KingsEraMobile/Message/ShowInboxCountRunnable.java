/*
 * Shows activity.inboxCount on the UI thread, alone in inboxCountView and in parentheses after the
 * inbox button's fixed label. LoadInboxTask sets the count before posting this.
 */
package elvaVex.KingsEraMobile.Message;

class ShowInboxCountRunnable implements Runnable {
		final LoadInboxTask task;

		ShowInboxCountRunnable(LoadInboxTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			MessageActivity activity = task.activity;
			activity.inboxCountView.setText(new StringBuilder().append(activity.inboxCount)
					.toString());
			activity.inboxButton.setText(
					"پیام های دریافتی"+ " (" + activity.inboxCount + ") ");
		}
	}
