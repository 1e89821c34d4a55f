/*
 * Serializable city entry: id, name and other attributes as strings, plus a boolean isSelected
 * flag.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;

public class CityListbean implements Serializable{

	public String Id;
	public String Name;
	public String t_fId;
	public String t_IsHot;//是否热门城市
	public String t_AddDate;
	public String t_DelState;
	public String t_SortIndex;

	public boolean isSelected;

}
