/*
 * Serializable district entry with ids, name, timestamps and a selection flag. It is built either
 * empty or from an id and a name.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;

public class DistrictList implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * DistrictID : 13999
	 * CityID : 1064
	 * DistrictName : 不限
	 * ShortName :
	 * ZipCode : 0
	 * DateCreated : 8/28/2015 2:01:04 PM
	 * DateUpdated : 8/28/2015 2:01:04 PM
	 */

	public String DistrictID;
	public String CityID;
	public String DistrictName;
	public String DateCreated;
	public String DateUpdated;
	/**
	 * Defaults to false for every new instance.
	 */
	public boolean isSelected;

	public DistrictList() {
		super();
	}

	/**
	 * Sets only the id and name; CityID and both dates stay null.
	 */
	public DistrictList(String DistrictID, String DistrictName) {
		this.DistrictID = DistrictID;
		this.DistrictName = DistrictName;
	}
}
