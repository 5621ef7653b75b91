package com.belrero.kqjj.model;

/**
 * Fixed points shown on the navigation map. Coordinates are held as Strings.
 */
public class Navi {

	public static class NaviCCTVMDL {

		private String id;
		private String name;
		private String lat;
		private String lng;
		private int icon;

		public NaviCCTVMDL(String id, String name, String lat, String lng, int icon) {
			this.id = id;
			this.name = name;
			this.lat = lat;
			this.lng = lng;
			this.icon = icon;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}

		public int getIcon() {
			return icon;
		}

	}

	public static class NaviSpeedMDL {

		private String id;
		private String name;
		private String lat;
		private String lng;
		private String speed;

		public NaviSpeedMDL(String id, String name, String lat, String lng, String speed) {
			this.id = id;
			this.name = name;
			this.lat = lat;
			this.lng = lng;
			this.speed = speed;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}

		public String getSpeed() {
			return speed;
		}

	}
}
