package com.belrero.kqjj.model.office;

/**
 * A police officer's reported position, WGS-84 coordinates as Strings.
 */
public class OfficeLocationMDL {

	private String latitude;
	private String longitude;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
