package elvaVex.KingsEraMobile.Message;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import kankan.wheel.widget.a.b;
import elvaVex.KingsEraMobile.R;

/**
 * Each row shows the filter text of the PageState at that index in R.id.tvName.
 */
class ContactWheelAdapter extends b {
	final SendMessageActivity activity;
	/**
	 * Every element must be a PageState, or b(int) throws ClassCastException.
	 */
	List contacts;

	protected ContactWheelAdapter(SendMessageActivity activity, List contacts) {
		super(activity, R.layout.row_mokhatabin_message, 0);
		this.activity = activity;
		this.contacts = contacts;
		a(R.id.tvName);
	}

	@Override
	public int a() {
		return contacts.size();
	}

	@Override
	public View a(int index, View cachedView, ViewGroup parent) {
		return super.a(index, cachedView, parent);
	}

	@Override
	protected CharSequence b(int index) {
		return ((PageState) contacts.get(index)).getFilter();
	}

}
