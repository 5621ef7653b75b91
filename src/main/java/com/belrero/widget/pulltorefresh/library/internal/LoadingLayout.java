package com.belrero.widget.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrero.kqjj.R;
import com.belrero.widget.pulltorefresh.library.ILoadingLayout;

/**
 * Header (start) or footer (end) shown while pulling, ready to release or refreshing. Hidden
 * (zero height) in the normal state; the pull distance is applied as top padding for the header
 * and bottom padding for the footer.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
	private final boolean start;
	private final View content;
	private final TextView label;
	private final TextView subLabel;

	private CharSequence pullLabel;
	private CharSequence refreshingLabel;
	private CharSequence releaseLabel;
	/** Label currently shown: one of pullLabel, releaseLabel, refreshingLabel. */
	private int shown;

	public LoadingLayout(Context context, boolean start) {
		super(context);
		this.start = start;
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
		content = findViewById(R.id.pull_to_refresh_content);
		label = (TextView) findViewById(R.id.pull_to_refresh_text);
		subLabel = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		pullLabel = start ? "下拉刷新" : "上拉加载";
		refreshingLabel = "正在加载...";
		releaseLabel = start ? "放开以刷新..." : "放开以加载...";
		reset();
	}

	/** Normal state: hidden, pull label. */
	public void reset() {
		content.setVisibility(View.GONE);
		setPadding(0, 0, 0, 0);
		show(0);
	}

	/** Being pulled by distance pixels; release says whether letting go now refreshes. */
	public void pull(int distance, boolean release) {
		content.setVisibility(View.VISIBLE);
		setPadding(0, start ? distance : 0, 0, start ? 0 : distance);
		show(release ? 1 : 0);
	}

	public void refreshing() {
		content.setVisibility(View.VISIBLE);
		setPadding(0, 0, 0, 0);
		show(2);
	}

	private void show(int which) {
		shown = which;
		label.setText(which == 0 ? pullLabel : which == 1 ? releaseLabel : refreshingLabel);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		show(shown);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
		show(shown);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
		show(shown);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
		subLabel.setText(lastUpdatedLabel);
		subLabel.setVisibility(TextUtils.isEmpty(lastUpdatedLabel) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		label.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		label.setTypeface(tf);
		subLabel.setTypeface(tf);
	}
}
