/*
 * Wraps a scrollable child between a header tip and a footer tip that start at zero height and
 * grow as the user drags past the child's top or bottom edge. onInterceptTouchEvent claims a
 * vertical drag once it passes the touch slop at an edge the subclass reports as ready, and
 * onTouchEvent then sizes the tip to half the finger travel. Lifting the finger at or beyond the
 * 48dp threshold sets refreshing and calls the registered listener; a shorter pull collapses the
 * tips. While refreshing, all touch handling is skipped, so the owner must call onRefreshComplete
 * to collapse the tips and allow the next pull.
 */
package com.privavio.extra.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavio.yijiuaixin.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * drag records which edge the current gesture pulls; DRAG_DOWN and DRAG_UP also serve as bits
	 * of mode, so mode 3 enables both edges.
	 */
	private static final int DRAG_NONE = 0, DRAG_DOWN = 1, DRAG_UP = 2;

	private T refreshableView;
	private TextView header, footer;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private OnTouchListener touchListener;
	private final int touchSlop, refreshDistance, mode;
	/**
	 * Y of the last ACTION_DOWN; every distance in the gesture is measured from it.
	 */
	private float downY;
	private int drag = DRAG_NONE;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// ptrMode in the layout: the ways a pull may refresh (both unless set).
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		// Bit values: 1 enables pulling down, 2 pulling up, 3 both.
		mode = a.getInt(R.styleable.PullToRefresh_ptrMode, DRAG_DOWN | DRAG_UP);
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// One threshold for triggering and for holding the tip during refresh; at density 2 it is
		// 96px, so the finger must travel 192px because pullDistance halves it.
		refreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics());
		header = createTip(context);
		footer = createTip(context);
		refreshableView = createRefreshableView(context, attrs);
		// The tips start at zero height and the child takes all remaining space by weight 1;
		// setTipHeight later resizes only the tips.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private TextView createTip(Context context) {
		TextView tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tip.setTextColor(getResources().getColor(R.color.second_text_9E9E9E));
		return tip;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * The two overloads exclude each other, since setting one clears the other; only
	 * OnRefreshListener2 enables pulling up.
	 */
	public void setOnRefreshListener(OnRefreshListener<T> l) {
		listener = l;
		listener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> l) {
		listener2 = l;
		listener = null;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Also resets drag; it is called internally when a gesture ends short of the threshold or is
	 * cancelled.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		drag = DRAG_NONE;
		setTipHeight(header, 0);
		setTipHeight(footer, 0);
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		touchListener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A listener that returns true consumes the event, and the pull logic never sees it.
		if (touchListener != null && touchListener.onTouch(this, ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, the child gets every event and no new drag can start.
		if (refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				drag = DRAG_NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				startDrag(ev.getY() - downY);
				break;
		}
		// Intercepting once drag is set sends the rest of the gesture to onTouchEvent, and the
		// child receives a cancel.
		return drag != DRAG_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				drag = DRAG_NONE;
				// Reached only when no child took the down; claiming it only at a ready edge keeps
				// the later moves coming here.
				return isReadyForPullDown() || isReadyForPullUp();
			case MotionEvent.ACTION_MOVE:
				if (drag == DRAG_NONE) {
					startDrag(dy);
				}
				showPull(dy);
				return drag != DRAG_NONE;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (drag == DRAG_NONE) {
					startDrag(dy);
				}
				boolean pulled = drag != DRAG_NONE;
				// A refresh needs a claimed drag, a real ACTION_UP rather than a cancel, and a
				// pull of at least refreshDistance; e.g. with a 96px threshold, dy 200 gives 100
				// and refreshes, while dy 180 gives 90 and collapses.
				if (pulled && ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance(dy) >= refreshDistance) {
					startRefresh();
				} else {
					onRefreshComplete();
				}
				return pulled;
		}
		return false;
	}

	private void startDrag(float dy) {
		// Pulling down needs travel beyond the slop, the down bit in mode, any listener and the
		// child at its top; pulling up mirrors this but needs listener2. If neither matches, drag
		// stays DRAG_NONE.
		if (dy > touchSlop && (mode & DRAG_DOWN) != 0 && (listener != null || listener2 != null) && isReadyForPullDown()) {
			drag = DRAG_DOWN;
		} else if (dy < -touchSlop && (mode & DRAG_UP) != 0 && listener2 != null && isReadyForPullUp()) {
			drag = DRAG_UP;
		}
	}

	private int pullDistance(float dy) {
		if (drag == DRAG_DOWN) {
			// Half the finger travel in the drag's direction, never negative; moving back past
			// downY keeps the tip at 0.
			return (int) Math.max(0, dy / 2);
		} else if (drag == DRAG_UP) {
			return (int) Math.max(0, -dy / 2);
		}
		return 0;
	}

	private void showPull(float dy) {
		int distance = pullDistance(dy);
		if (drag == DRAG_DOWN) {
			// The tip text switches when the pull reaches refreshDistance, the same test that
			// ACTION_UP applies.
			header.setText(distance >= refreshDistance ? "松开刷新" : "下拉刷新");
			setTipHeight(header, distance);
		} else if (drag == DRAG_UP) {
			footer.setText(distance >= refreshDistance ? "松开加载" : "上拉加载");
			setTipHeight(footer, distance);
		}
	}

	private void startRefresh() {
		refreshing = true;
		if (drag == DRAG_DOWN) {
			header.setText("正在刷新");
			// The tip is held at exactly refreshDistance until onRefreshComplete collapses it;
			// listener is checked first, though the setters never leave both set.
			setTipHeight(header, refreshDistance);
			if (listener != null) {
				listener.onRefresh(this);
			} else if (listener2 != null) {
				listener2.onPullDownToRefresh(this);
			}
		} else {
			footer.setText("正在加载");
			setTipHeight(footer, refreshDistance);
			// Reached only for DRAG_UP, which startDrag grants only when listener2 is set.
			listener2.onPullUpToRefresh(this);
		}
	}

	private void setTipHeight(TextView tip, int height) {
		LayoutParams lp = (LayoutParams) tip.getLayoutParams();
		// Skipping unchanged heights avoids a layout request on every move event that leaves the
		// height the same.
		if (lp.height != height) {
			lp.height = height;
			tip.setLayoutParams(lp);
		}
	}
}
