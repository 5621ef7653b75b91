/*
 * Declares setters for the labels, drawable and typeface of a pull-to-refresh loading view;
 * PullToRefreshListviewUtil sets the pull, refreshing and release labels through it.
 */
package com.belrero.widget.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);

	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

	public void setLoadingDrawable(Drawable drawable);

	public void setTextTypeface(Typeface tf);

}
