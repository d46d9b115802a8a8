/*
 * Feeds a kankan WheelView with names from a list of PageState entries. Each row is inflated from
 * row_mokhatabin_message, and the entry's filter text is put into tvName.
 */
package elvaVex.KingsEraMobile.Message;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import elvaVex.KingsEraMobile.R;

class ContactWheelAdapter extends AbstractWheelTextAdapter {
	final SendMessageActivity activity;
	/**
	 * Every element must be a PageState, or getItemText(int) throws ClassCastException.
	 */
	List contacts;

	protected ContactWheelAdapter(SendMessageActivity activity, List contacts) {
		// The item text id starts as 0 here and is replaced by tvName in the constructor's last
		// step.
		super(activity, R.layout.row_mokhatabin_message, 0);
		this.activity = activity;
		this.contacts = contacts;
		setItemTextResource(R.id.tvName);
	}

	@Override
	public int getItemsCount() {
		return contacts.size();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}

	@Override
	protected CharSequence getItemText(int index) {
		// The row text is the entry's filter. For both lists built by PrepareMessageTask, that is
		// a username.
		return ((PageState) contacts.get(index)).getFilter();
	}

}
