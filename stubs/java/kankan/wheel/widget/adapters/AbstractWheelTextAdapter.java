// Replacement for the wheel picker library, written from the callers: rows made from a layout (or a
// plain TextView) whose text view shows getItemText(index).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	public static final int NO_RESOURCE = 0;

	private final Context context;
	private final int itemResource;
	private int itemTextResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public abstract int getItemsCount();

	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		// In this stub, NO_RESOURCE as the item resource builds a centred black 20sp TextView; the
		// wheel library instead gets no view, and makes a TextView only for
		// TEXT_VIEW_ITEM_RESOURCE.
		if (view == null && itemResource == NO_RESOURCE) {
			TextView text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(20);
			text.setTextColor(Color.BLACK);
			text.setPadding(0, 12, 0, 12);
			view = text;
		} else if (view == null) {
			view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		View text = itemTextResource == NO_RESOURCE ? view : view.findViewById(itemTextResource);
		if (text instanceof TextView)
			((TextView) text).setText(getItemText(index));
		return view;
	}

	protected abstract CharSequence getItemText(int index);
}
