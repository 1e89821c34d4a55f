/*
 * Holds four string fields, a list of CityList entries and an isSelected flag that starts false on
 * each new object.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class ProviceList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String DateCreated;
	public String DateUpdated;
	public String ProvinceID;
	public String ProvinceName;
	public List<CityList> city;
	public boolean isSelected;
}
