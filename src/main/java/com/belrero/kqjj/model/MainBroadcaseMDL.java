package com.belrero.kqjj.model;

import java.util.List;

/**
 * News list of the main page. newslist stays null until set.
 */
public class MainBroadcaseMDL {

	private List<Detail> newslist;

	public List<Detail> getNewslist() {
		return newslist;
	}

	public void setNewslist(List<Detail> newslist) {
		this.newslist = newslist;
	}

	public static class Detail {

		private String title;
		private String content;
		private String mainpicurl;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getMainpicurl() {
			return mainpicurl;
		}

		public void setMainpicurl(String mainpicurl) {
			this.mainpicurl = mainpicurl;
		}

	}
}
