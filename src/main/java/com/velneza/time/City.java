/*
 * Mutable holder for the region being picked: province, city and district names with their codes,
 * plus a region ID. Every field stays null until its setter runs.
 */
package com.velneza.time;

/**
 * 正在选择的地区：省、市、区县的名称和代码
 */
public class City {

	private String province;
	private String city;
	private String district;
	private String provinceCode;
	private String cityCode;
	private String districtCode;
	/**
	 * This field has a setter but no getter in this class.
	 */
	private String regionId;

	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getProvinceCode() {
		return provinceCode;
	}
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getDistrictCode() {
		return districtCode;
	}
	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
}
