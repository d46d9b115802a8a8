/*
 * Sends a click on the message button to the fragment's goMessageActivity(), which opens
 * MessageActivity.
 */
package elvaVex.KingsEraMobile.city;

import android.view.View;

class MessageClickListener implements android.view.View.OnClickListener {
	
	final ResourceFragment task;
	
	MessageClickListener(ResourceFragment task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.goMessageActivity();
		
	}

}
