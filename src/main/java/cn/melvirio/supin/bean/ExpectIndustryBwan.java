/*
 * Holds an industry option's id and name with a boolean selection flag.
 */
package cn.melvirio.supin.bean;

public class ExpectIndustryBwan {

	/**
	 * news.Id,news.Name,news.Status,news.SortNum,news.Remark,news.
	 * EnumDictType,news.IsSelect
	 */

	public String Id;
	public String Name;
	public boolean isSelected;

}
