/*
 * Holds a list of event records, each a Detail whose fields are all plain strings with getters and
 * setters. Any parsing of the time or coordinate text, and any formatting into occtimeDisplay, is
 * left to callers.
 */
package com.belrero.kqjj.model;

import java.util.List;

public class BroadcaseMDL {

	private List<Detail> eventlist;

	public List<Detail> getEventlist() {
		return eventlist;
	}

	public void setEventlist(List<Detail> eventlist) {
		this.eventlist = eventlist;
	}

	/**
	 * Detail is an inner, non-static class, so creating one outside BroadcaseMDL needs an
	 * enclosing instance, as in outer.new Detail().
	 */
	public class Detail {

		private String eventid;
		private String occtime;
		private String messagebody;
		/**
		 * Longitude and latitude are kept as text, so callers must parse them before using them as
		 * numbers.
		 */
		private String longitude;
		private String latitude;
		private String eventjamtype;
		private String occtimeDisplay;
		
		public String getEventid() {
			return eventid;
		}

		public void setEventid(String eventid) {
			this.eventid = eventid;
		}

		public String getOcctime() {
			return occtime;
		}

		public void setOcctime(String occtime) {
			this.occtime = occtime;
		}

		public String getMessagebody() {
			return messagebody;
		}

		public void setMessagebody(String messagebody) {
			this.messagebody = messagebody;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getEventjamtype() {
			return eventjamtype;
		}

		public void setEventjamtype(String eventjamtype) {
			this.eventjamtype = eventjamtype;
		}

		public String getOcctimeDisplay() {
			return occtimeDisplay;
		}

		public void setOcctimeDisplay(String occtimeDisplay) {
			this.occtimeDisplay = occtimeDisplay;
		}

	}
}
