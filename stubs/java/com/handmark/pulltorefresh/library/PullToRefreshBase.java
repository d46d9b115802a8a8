// Replacement for the pull-to-refresh library, written from the callers: a small header above the
// refreshable view; pulling down past a threshold while the view is at its top and letting go refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private final LinearLayout header;
	private final TextView headerText;
	private final TextView lastUpdatedText;
	private final T refreshableView;
	private final int touchSlop;
	private final int threshold;
	private OnRefreshListener<T> onRefreshListener;
	OnLastItemVisibleListener onLastItemVisibleListener;
	private float downY;
	private boolean pulling;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setOrientation(VERTICAL);
		header.setPadding(0, 8, 0, 8);
		headerText = new TextView(context);
		headerText.setGravity(android.view.Gravity.CENTER);
		header.addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lastUpdatedText = new TextView(context);
		lastUpdatedText.setGravity(android.view.Gravity.CENTER);
		lastUpdatedText.setVisibility(GONE);
		header.addView(lastUpdatedText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return label -> {
			lastUpdatedText.setText(label);
			lastUpdatedText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
		};
	}

	/**
	 * Here the header is hidden at once and refreshing is cleared even when no refresh was
	 * running; the library's onRefreshComplete acts only while refreshing and scrolls the header
	 * back out with an animation.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
				&& ev.getY() - downY > touchSlop && !refreshableView.canScrollVertically(-1)) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float pulled = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return !refreshing && !refreshableView.canScrollVertically(-1);
		case MotionEvent.ACTION_MOVE:
			pulling = !refreshing && pulled > touchSlop;
			header.setVisibility(pulling || refreshing ? VISIBLE : GONE);
			headerText.setText(pulled > threshold ? "Release to refresh..." : "Pull to refresh...");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling && pulled > threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				refreshing = true;
				headerText.setText("Refreshing...");
				if (onRefreshListener != null)
					onRefreshListener.onRefresh(this);
			} else if (!refreshing) {
				header.setVisibility(GONE);
			}
			pulling = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
