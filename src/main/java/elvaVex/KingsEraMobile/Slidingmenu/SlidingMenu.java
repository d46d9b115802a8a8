package elvaVex.KingsEraMobile.Slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Three panes: the left and right ones lie behind, the centre one covers them. Sliding the centre
 * aside by four fifths of the width shows the pane on the other side; a pane is hidden while the
 * centre covers it.
 */
public class SlidingMenu extends FrameLayout {

	View leftView;
	View rightView;
	View centerView;
	boolean leftEnabled;
	boolean rightEnabled;
	float downX;
	float downY;
	float startTranslation;
	boolean dragging;
	final int touchSlop;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setLeftView(View view) {
		leftView = view;
		view.setVisibility(INVISIBLE);
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setRightView(View view) {
		rightView = view;
		view.setVisibility(INVISIBLE);
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCenterView(View view) {
		centerView = view;
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Whether dragging the centre may show the left / the right pane. */
	public void setSlidingEnabled(boolean left, boolean right) {
		leftEnabled = left;
		rightEnabled = right;
	}

	/** Shows the right pane if the centre is showing, else slides the centre back. */
	public void toggleMenu() {
		if (centerView != null)
			moveCenter(centerView.getTranslationX() == 0 ? -openWidth() : 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each side pane leaves out the strip the open centre still covers.
		int covered = MeasureSpec.getSize(widthMeasureSpec) / 5;
		if (leftView != null)
			((LayoutParams) leftView.getLayoutParams()).rightMargin = covered;
		if (rightView != null)
			((LayoutParams) rightView.getLayoutParams()).leftMargin = covered;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (centerView == null)
			return false;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			startTranslation = centerView.getTranslationX();
			dragging = false;
			return false;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && drag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (centerView == null)
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startTranslation = centerView.getTranslationX();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			drag(ev);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				float x = centerView.getTranslationX();
				moveCenter(Math.abs(x) > openWidth() / 2 ? Math.signum(x) * openWidth() : 0);
			}
			dragging = false;
			return true;
		}
		return false;
	}

	boolean drag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY))
			dragging = limit(startTranslation + dx) != startTranslation;
		if (dragging)
			moveCenter(limit(startTranslation + dx));
		return dragging;
	}

	/** Keeps the centre within the enabled directions (or on its way back from an open pane). */
	float limit(float x) {
		float min = rightEnabled ? -openWidth() : Math.min(0, startTranslation);
		float max = leftEnabled ? openWidth() : Math.max(0, startTranslation);
		return Math.max(min, Math.min(max, x));
	}

	float openWidth() {
		return getWidth() - getWidth() / 5;
	}

	void moveCenter(float x) {
		centerView.setTranslationX(x);
		if (leftView != null)
			leftView.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		if (rightView != null)
			rightView.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
	}
}
