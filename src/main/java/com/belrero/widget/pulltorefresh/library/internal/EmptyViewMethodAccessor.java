/*
 * Declares two methods for setting a view's empty view: a public one and an internal one.
 */
package com.belrero.widget.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);

}
