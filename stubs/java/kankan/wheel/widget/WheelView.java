// Replacement for the wheel picker library, written from the callers: a vertical list of the adapter's
// rows showing visibleItems of them; a drag or fling settles with one row in the middle, the current item.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends ScrollView {

	private final LinearLayout items;
	private final Paint linePaint = new Paint();
	private int visibleItems = 5;
	private int rowHeight;
	private boolean flung;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(2);
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		items.removeAllViews();
		for (int i = 0; i < adapter.getItemsCount(); i++)
			items.addView(adapter.getItem(i, null, items));
		scrollTo(0, 0);
	}

	public int getCurrentItem() {
		if (rowHeight == 0 || items.getChildCount() == 0)
			return 0;
		return Math.max(0, Math.min(items.getChildCount() - 1, Math.round((float) getScrollY() / rowHeight)));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (items.getChildCount() == 0)
			return;
		// Rows are taken to be of one height; padding lets the first and last rows reach the middle.
		rowHeight = items.getChildAt(0).getMeasuredHeight();
		int height = resolveSize(rowHeight * visibleItems, heightMeasureSpec);
		int pad = (height - rowHeight) / 2;
		if (items.getPaddingTop() != pad)
			items.setPadding(0, pad, 0, pad);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		flung = false;
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung)
			snapTo(getScrollY());
		return handled;
	}

	@Override
	public void fling(int velocityY) {
		flung = true;
		snapTo(getScrollY() + velocityY / 8);
	}

	private void snapTo(int y) {
		if (rowHeight == 0 || items.getChildCount() == 0)
			return;
		int row = Math.max(0, Math.min(items.getChildCount() - 1, Math.round((float) y / rowHeight)));
		smoothScrollTo(0, row * rowHeight);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The two lines around the middle row mark the selection.
		float top = getScrollY() + (getHeight() - rowHeight) / 2f;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, linePaint);
	}
}
