/*
 * Plain record of seven strings, the same fields as WorkUndergo.DataBean but not Serializable.
 */
package cn.melvirio.supin.bean;

public class WorkHistory {
	
	public String Id;
	public String CompanyName;
	public String WorkContent;
	public String PositionInfo;
	public String EndDate;
	public String ResumeId;
	public String StartDate;
}
