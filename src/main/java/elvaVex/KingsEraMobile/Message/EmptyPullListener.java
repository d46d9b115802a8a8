package elvaVex.KingsEraMobile.Message;

import com.handmark.pulltorefresh.library.j;

/**
 * a() has an empty body, so this listener has no effect.
 */
class EmptyPullListener implements j {
	final MessageActivity activity;

	EmptyPullListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
	}
}
