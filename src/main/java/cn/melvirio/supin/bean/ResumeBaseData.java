/*
 * Province, City and disrictId are ints and Longitude and Latitude are doubles, so unset values
 * read as 0 and 0.0 rather than null, and a real zero cannot be told from a missing one.
 */
package cn.melvirio.supin.bean;

public class ResumeBaseData {
	
	public String EnumResumeStatus;
	public int Province;
	public String Salary;
	public String Education;
	public int disrictId;
	public String Nation;
	public String Expect;
	public String Birthday;
	public int City;
	public String Area;
	public double Longitude;
	public String UserId;
	public String Title;
	public String Sex;
	public double Latitude;
	public String ResumeStatus;
	public String RefreshTime;
	public String Name;
	public String Integrity;
	public String Id;
	public String DictEducation;
}
