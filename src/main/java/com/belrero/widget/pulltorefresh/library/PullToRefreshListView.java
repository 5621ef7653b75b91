package com.belrero.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. The start loading layout is the list's header view and the end one
 * its footer view, so adapter rows start at click position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The list takes the ListView attributes of the layout (divider...), not its id.
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		lv.addHeaderView(getHeaderLayout(), null, false);
		lv.addFooterView(getFooterLayout(), null, false);
		return lv;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	// The hidden header and footer have no height, so the list may leave them out of its children:
	// the first (last) row at the edge is enough.
	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		return lv.getChildCount() == 0
				|| (lv.getFirstVisiblePosition() <= 1 && lv.getChildAt(0).getTop() >= lv.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		int last = lv.getChildCount() - 1;
		return last < 0 || (lv.getLastVisiblePosition() >= lv.getCount() - 2
				&& lv.getChildAt(last).getBottom() <= lv.getHeight() - lv.getPaddingBottom());
	}

	@Override
	protected void onLoadingLayoutShown(boolean start) {
		// Scrolls by placing an adapter row next to the header or footer, which the list may have
		// left out while hidden (they are not selectable out of touch mode either).
		ListView lv = getRefreshableView();
		if (start) {
			if (lv.getFirstVisiblePosition() > 0) {
				lv.setSelectionFromTop(1, measuredHeight(getHeaderLayout()) + lv.getDividerHeight());
			}
		} else if (!isReadyForPullStart()) {
			// Only a list longer than the screen needs scrolling to show the whole footer.
			int lastRow = lv.getCount() - 2;
			View row = lv.getChildAt(lastRow - lv.getFirstVisiblePosition());
			lv.setSelectionFromTop(lastRow, lv.getHeight() - lv.getPaddingTop() - lv.getPaddingBottom()
					- measuredHeight(getFooterLayout()) - lv.getDividerHeight() - row.getHeight());
		}
	}

	private int measuredHeight(View loadingLayout) {
		loadingLayout.measure(MeasureSpec.makeMeasureSpec(getRefreshableView().getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return loadingLayout.getMeasuredHeight();
	}
}
