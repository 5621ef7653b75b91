package com.belrero.kqjj.model.office;

/**
 * Fields of one accident report, filled by the two input steps and sent by step 2.
 */
public class OfficeSubmitMDL {

	private String lat;
	private String lon;
	private String address;
	private String casetype;
	private String ishurt;
	private String injurynum1;
	private String injurynum2;
	private String injurynum3;
	private String cartype;
	private String picture1;
	private String picture2;
	private String picture3;
	private String othertext;
	private String persontype;
	private String personname;
	private String personsfzmhm;
	private String personphone;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCasetype() {
		return casetype;
	}

	public void setCasetype(String casetype) {
		this.casetype = casetype;
	}

	public String getIshurt() {
		return ishurt;
	}

	public void setIshurt(String ishurt) {
		this.ishurt = ishurt;
	}

	public String getInjurynum1() {
		return injurynum1;
	}

	public void setInjurynum1(String injurynum1) {
		this.injurynum1 = injurynum1;
	}

	public String getInjurynum2() {
		return injurynum2;
	}

	public void setInjurynum2(String injurynum2) {
		this.injurynum2 = injurynum2;
	}

	public String getInjurynum3() {
		return injurynum3;
	}

	public void setInjurynum3(String injurynum3) {
		this.injurynum3 = injurynum3;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getPicture1() {
		return picture1;
	}

	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}

	public String getPicture2() {
		return picture2;
	}

	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}

	public String getPicture3() {
		return picture3;
	}

	public void setPicture3(String picture3) {
		this.picture3 = picture3;
	}

	public String getOthertext() {
		return othertext;
	}

	public void setOthertext(String othertext) {
		this.othertext = othertext;
	}

	public String getPersontype() {
		return persontype;
	}

	public void setPersontype(String persontype) {
		this.persontype = persontype;
	}

	public String getPersonname() {
		return personname;
	}

	public void setPersonname(String personname) {
		this.personname = personname;
	}

	public String getPersonsfzmhm() {
		return personsfzmhm;
	}

	public void setPersonsfzmhm(String personsfzmhm) {
		this.personsfzmhm = personsfzmhm;
	}

	public String getPersonphone() {
		return personphone;
	}

	public void setPersonphone(String personphone) {
		this.personphone = personphone;
	}

}
