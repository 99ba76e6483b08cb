/*
 * Describes one selectable shop by id, name and latitude/longitude strings; setSelected and
 * getCheckedValue manage its checked state, and toString returns the id.
 */
package in.findable.india.android.utils;

public class ElecShopsModelMalls {

	/**
	 * Boxed, so getCheckedValue returns null when constructed with null, until setSelected runs.
	 */
	Boolean value;
	String id;
	String lat;
	String lng;
	String shopName;

	public ElecShopsModelMalls(Boolean value, String lat, String lng,
			String id, String shopName) {

		this.id = id;
		this.shopName = shopName;
		this.lat = lat;
		this.lng = lng;
		this.value = value;

	}

	public void setSelected(boolean value) {
		this.value = value;
	}

	public Boolean getCheckedValue() {
		return value;
	}

	public String getElecId() {
		return id;
	}

	public String getElecShopName() {
		return shopName;
	}

	public String getElecLat() {
		return lat;
	}

	public String getElecLng() {
		return lng;
	}

	public String toString() {
		return id;
	}

}
