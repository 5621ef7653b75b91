/*
 * Sets up a PullToRefreshListView so it can be pulled at both ends, and sets the three state
 * labels of its top and bottom loading views. The short overload passes fixed Chinese defaults to
 * the full one. The full one first sets Mode.BOTH, then uses getLoadingLayoutProxy(true, false)
 * for the top labels and (false, true) for the bottom ones.
 */
package com.belrero.widget.pulltorefresh.library.Utils;

import com.belrero.widget.pulltorefresh.library.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListviewUtil {
	/**
	 * Top and bottom share the same refreshing text, while their pull and release texts differ.
	 */
	public static void setBOTHPullToRefreshListView(PullToRefreshListView lv) {
		setBOTHPullToRefreshListView(lv, "下拉刷新", "正在加载...", "放开以刷新...",
				"上拉加载", "正在加载...", "放开以加载...");
	}

	/**
	 * 设置PullToRefreshListView所有标签
	 * 
	 * @param pullLabel
	 *            下拉刷新头标签
	 * @param refreshingLabel
	 *            刷新加载头标签
	 * @param releaseLabel
	 *            松开刷新头标签
	 * @param bottomPullLabel
	 *            拉到最底部时标签
	 * @param bottomRefreshingLabel
	 *            加载底部时标签
	 * @param bottomReleaseLabel
	 *            松开加载底部时标签
	 */
	public static void setBOTHPullToRefreshListView(PullToRefreshListView lv,
			String pullLabel, String refreshingLabel, String releaseLabel,
			String bottomPullLabel, String bottomRefreshingLabel,
			String bottomReleaseLabel) {
		lv.setMode(PullToRefreshBase.Mode.BOTH);// 设置listview既可下拉也可上拉
		lv.getLoadingLayoutProxy(true, false).setPullLabel(pullLabel);// 设置拉到顶部时刷新头标签
		lv.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				refreshingLabel);// 设置刷新加载头标签
		lv.getLoadingLayoutProxy(true, false).setReleaseLabel(releaseLabel);// 设置松开刷新头标签
		// The flag pair is reversed here, so these three calls set the bottom labels instead of
		// the top ones.
		lv.getLoadingLayoutProxy(false, true)
				.setPullLabel(bottomPullLabel);// 设置拉到底部时标签
		lv.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				bottomRefreshingLabel);// 加载底部时标签
		lv.getLoadingLayoutProxy(false, true).setReleaseLabel(
				bottomReleaseLabel);// 设置松开加载底部时标签
	}
}
