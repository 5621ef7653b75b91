package com.belrero.kqjj.model;

/**
 * A fixed point shown on the navigation map: a camera or a speed limit. Coordinates are held as
 * Strings.
 */
public class Navi {

	private String id;
	private String name;
	private String lat;
	private String lng;

	public Navi(String id, String name, String lat, String lng) {
		this.id = id;
		this.name = name;
		this.lat = lat;
		this.lng = lng;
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

	public static class NaviCCTVMDL extends Navi {

		private int icon;

		public NaviCCTVMDL(String id, String name, String lat, String lng, int icon) {
			super(id, name, lat, lng);
			this.icon = icon;
		}

		public int getIcon() {
			return icon;
		}
	}

	public static class NaviSpeedMDL extends Navi {

		private String speed;

		public NaviSpeedMDL(String id, String name, String lat, String lng, String speed) {
			super(id, name, lat, lng);
			this.speed = speed;
		}

		public String getSpeed() {
			return speed;
		}
	}
}
