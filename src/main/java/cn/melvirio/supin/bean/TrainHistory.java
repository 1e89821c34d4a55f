/*
 * Plain record of six strings, the same fields as TrainUndergo.DataBean but not Serializable.
 */
package cn.melvirio.supin.bean;

public class TrainHistory {
	
	public String TrainContent;
	public String ResumeId;
	public String TrainName;
	public String EndDate;
	public String Id;
	public String StartDate;
}
