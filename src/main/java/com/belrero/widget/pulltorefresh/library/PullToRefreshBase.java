/*
 * Turns raw touch events on the wrapper into pull-to-refresh states. A move past the touch slop,
 * toward a side the subclass reports as ready, starts a drag. Each further move sets
 * PULL_TO_REFRESH or RELEASE_TO_REFRESH, and setState shows that on the header or footer
 * LoadingLayout before asking the subclass to reveal it. Lifting the finger past the threshold
 * enters REFRESHING and calls the listener, and the state stays there until onRefreshComplete. The
 * fields state, fromStart, dragging and downY are shared by the intercept and touch paths.
 */
package com.belrero.widget.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.belrero.widget.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a refreshable view. Pulling down while it is at its start (or up while at its end) past
 * a threshold and letting go starts a refresh from that side and tells the listener.
 * onRefreshComplete() goes back to the normal state.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which pull directions refresh. */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public static interface OnRefreshListener2<V extends View> {

		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/** Pull distance at which letting go refreshes. */
	private static final int PULL_THRESHOLD_DP = 60;

	/**
	 * Smallest vertical move, in pixels, that starts a pull, so taps and jitter still reach the
	 * wrapped view.
	 */
	private final int touchSlop;
	private final int threshold;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final T refreshableView;

	private Mode mode = Mode.PULL_FROM_START;
	private State state = State.RESET;
	/** Side of the current pull or refresh. */
	private boolean fromStart = true;
	/**
	 * True once startDrag accepted the current gesture. While it is true, onInterceptTouchEvent
	 * claims the events and onTouchEvent keeps calling pull.
	 */
	private boolean dragging;
	/**
	 * Y of the last ACTION_DOWN, the origin for both the slop check and the pull distance.
	 */
	private float downY;
	private OnRefreshListener2<T> onRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Converts dp to pixels and truncates: at density 2.0, 60 dp gives 120 px, and at 1.5 it
		// gives 90 px.
		threshold = (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);
		// Both loading layouts must exist before createRefreshableView runs, because subclasses
		// fetch them there through the getters.
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		refreshableView = createRefreshableView(context, attrs);
		// Only the wrapped view is added here; where the loading layouts are placed is up to the
		// subclass.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Creates the wrapped view; getHeaderLayout() and getFooterLayout() are already set. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * A downward pull is accepted only while this reports the wrapped view at its start;
	 * isReadyForPullEnd does the same for upward pulls.
	 */
	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Called when the start or end loading layout has changed to a shown state. */
	protected abstract void onLoadingLayoutShown(boolean start);

	protected final LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	protected final LoadingLayout getFooterLayout() {
		return footerLayout;
	}

	protected final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	/** Setters applied to the start and/or end loading layout. */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// The chosen layouts are fixed when the proxy is made. With both flags false, every setter
		// of the proxy does nothing.
		final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();
		if (includeStart) {
			layouts.add(headerLayout);
		}
		if (includeEnd) {
			layouts.add(footerLayout);
		}
		// Each setter passes the same value to every chosen layout in turn, header first.
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence pullLabel) {
				for (LoadingLayout layout : layouts) {
					layout.setPullLabel(pullLabel);
				}
			}

			@Override
			public void setRefreshingLabel(CharSequence refreshingLabel) {
				for (LoadingLayout layout : layouts) {
					layout.setRefreshingLabel(refreshingLabel);
				}
			}

			@Override
			public void setReleaseLabel(CharSequence releaseLabel) {
				for (LoadingLayout layout : layouts) {
					layout.setReleaseLabel(releaseLabel);
				}
			}

			@Override
			public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
				for (LoadingLayout layout : layouts) {
					layout.setLastUpdatedLabel(lastUpdatedLabel);
				}
			}

			@Override
			public void setLoadingDrawable(Drawable drawable) {
				for (LoadingLayout layout : layouts) {
					layout.setLoadingDrawable(drawable);
				}
			}

			@Override
			public void setTextTypeface(Typeface tf) {
				for (LoadingLayout layout : layouts) {
					layout.setTextTypeface(tf);
				}
			}
		};
	}

	private boolean isRefreshing() {
		return state == State.REFRESHING;
	}

	/** Shows the start refreshing state and calls onPullDownToRefresh, unless already refreshing. */
	public final void setRefreshing() {
		// Always refreshes from the start side. A refresh already running is neither restarted nor
		// switched to the other side.
		if (!isRefreshing()) {
			fromStart = true;
			refresh();
		}
	}

	public final void onRefreshComplete() {
		// Clears dragging so a finger still down does not keep pulling; a new move must pass
		// startDrag again.
		dragging = false;
		setState(State.RESET, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Recorded here as well because onTouchEvent never sees the down when a child of the
		// wrapped view consumes it.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			dragging = false;
		}
		// While refreshing, touches are kept from the wrapped view.
		if (isRefreshing()) {
			return true;
		}
		// Once startDrag accepts a move, returning true takes the rest of the gesture from the
		// wrapped view. pull runs at once so this first move already shows the layout.
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && startDrag(ev)) {
			pull(ev);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		// Returning true on down keeps the gesture coming here when no child took it, for example
		// over an empty list.
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// No pull starts or continues during a refresh, but moves are still consumed.
			if (!isRefreshing() && (dragging || startDrag(ev))) {
				pull(ev);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Only a real release past the threshold refreshes; a short pull or an
				// ACTION_CANCEL falls back to RESET.
				if (state == State.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					refresh();
				} else {
					setState(State.RESET, 0);
				}
			}
			return true;
		}
		return false;
	}

	/** Starts a pull when the move goes past the touch slop towards a side that is ready and allowed. */
	private boolean startDrag(MotionEvent ev) {
		// Positive dy is a downward move. Example: with touchSlop 16 in Mode.BOTH and the start
		// ready, a 20 px move down picks the start side, while a 10 px move starts nothing.
		float dy = ev.getY() - downY;
		if (dy > touchSlop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart()) {
			fromStart = true;
		} else if (dy < -touchSlop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
			fromStart = false;
		} else {
			return false;
		}
		dragging = true;
		return true;
	}

	private void pull(MotionEvent ev) {
		// Measured from downY toward the chosen side and clamped at 0, so moving back past the
		// origin shows nothing. Example: threshold 120, downY 100, pulling from the start to 250
		// gives 150 and RELEASE_TO_REFRESH.
		int distance = (int) Math.max(0, fromStart ? ev.getY() - downY : downY - ev.getY());
		setState(distance >= threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH, distance);
	}

	private void refresh() {
		// The state changes before the listener runs, so a listener that calls onRefreshComplete
		// straight away leaves the view in RESET.
		setState(State.REFRESHING, 0);
		if (onRefreshListener != null) {
			if (fromStart) {
				onRefreshListener.onPullDownToRefresh(this);
			} else {
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void setState(State state, int distance) {
		this.state = state;
		// The layout is chosen from fromStart, so fromStart has to be set before any state other
		// than RESET.
		LoadingLayout layout = fromStart ? headerLayout : footerLayout;
		switch (state) {
		case RESET:
			// RESET hides both layouts and returns early, without calling onLoadingLayoutShown.
			headerLayout.reset();
			footerLayout.reset();
			return;
		case PULL_TO_REFRESH:
			layout.pull(distance, false);
			break;
		case RELEASE_TO_REFRESH:
			layout.pull(distance, true);
			break;
		case REFRESHING:
			layout.refreshing();
			break;
		}
		// Runs after every pull update and on refresh, so the subclass can scroll the shown layout
		// into view.
		onLoadingLayoutShown(fromStart);
	}
}
