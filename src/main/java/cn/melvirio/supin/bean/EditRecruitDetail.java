package cn.melvirio.supin.bean;

import java.io.Serializable;

public class EditRecruitDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Id : c964cd1697184ce396da076223cdd2ba
	 * Title : 呀呀呀呀呀呀
	 * ContentInfo : 哟哟哟哟
	 * City : 北京
	 * District : 怀柔区
	 * Salary : 1000以下
	 * ResumeCount : 0
	 * EnumPositionType : Chopstick
	 * Sex : 1,2
	 * Age : 18-50
	 * SignUpCash : 0.00
	 * RecommendCash : 0.00
	 * Tag : 提高
	 * Area : 132期
	 * WorkTime : 2017-09-01 ~ 2017-09-28
	 * DictSalary : 8
	 * Province : 北京市
	 * EnumSexLimit : No
	 */

	public String Id;
	public String Title;
	public String ContentInfo;
	public String CompanyId;
	public String City;
	public String Address;
	public String District;
	public String Salary;
	public String ResumeCount;
	public String Longitude;
	public String EnumPositionType;
	/**
	 * Sex holds comma-separated codes such as "1,2". Age is a range text such as "18-50".
	 */
	public String Sex;
	public String Age;
	/**
	 * Cash amounts are text such as "0.00", and WorkTime is "start ~ end".
	 */
	public String SignUpCash;
	public String RecommendCash;
	public String Tag;
	public String Area;
	public String RecruitPhone;
	public String WorkTime;
	public String Latitude;
	public String DictSalary;
	public String Province;
	public String EnumSexLimit;
	public String PositionType;
}
