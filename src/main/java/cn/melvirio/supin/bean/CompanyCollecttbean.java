package cn.melvirio.supin.bean;

import java.io.Serializable;

public class CompanyCollecttbean implements Serializable{

	/**
	 * Title : 测试
	 * Education :硕士
	 * AddTime : 2017-06-16
	 * Id : 91670a0b6edf42fdb41c0a3bb76be432
	 * Age : 30岁
	 * Sex : 女
	 * ResumeId : 506bd242a7a0404e9d5c0da27d7b6eeb
	 * City : 北京
	 */

	public String Name;
	public String Title;
	public String Education;
	public String AddTime;
	public String Id;
	/**
	 * Age and Distance are display text; the Age sample "30岁" carries a unit, so it will not parse
	 * as a number.
	 */
	public String Age;
	public String Sex;
	public String ImageUrl;
	public String ResumeId;
	public String City;

	public String Area;
	public String Province;
	public String District;
	/**
	 * Coordinates are Strings here, so parse them before doing any math.
	 */
	public String Latitude;
	public String Longitude;
	public String Expect;
	public String DictEducation;
	public String Distance;
	public String RefreshTime;
	public boolean isSelected;

}
