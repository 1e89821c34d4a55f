package cn.melvirio.supin.bean;

public class JobBean {

	/**
	 * Id : 020931603d92493b807379a871eb9ede
	 * Title : 哈哈sdasd
	 * Salary : 3000-4000
	 * WorkTime : 2017-09-01 ~ 2017-09-09
	 * PositionType : 零点计划
	 * ContentInfo :
	 * City : 北京市
	 * Area :
	 * CompanyId : 9d6d1e07072d4f9190a6d8f630d52e2a
	 * MemberId : dce35b21ea4d4989b62658375c0800c4
	 * AddTime : 2017-09-13
	 * Sex : 1,2
	 * Age : 18-50
	 * SignUpCash : 0.00
	 * RecommendCash : 0.00
	 * Tag : 42132
	 * IsSuper : true
	 * IsVip : true
	 * Address : 测试
	 * District : 丰台区
	 * Province : 北京市
	 * CompanyName : 用人单位
	 * ResumeCount : 0
	 * LogoImage :
	 * Longitude : 0
	 * Latitude : 0
	 * NativePlace : 北京市
	 * AgeSmall : 18
	 * AgeLarge : 50
	 * EnumSexLimit : No
	 * DictIndustry : 3
	 * DictSalary : 8
	 * EnumPositionType : Social
	 * EnumVerifyStatus : Normal
	 * DictPost : 13
	 * EnumIndexPosition : 2
	 * Distance : 0
	 * CompanyAddress : 用人单位测试
	 * CompanyLongitude : 0
	 * CompanyLatitude : 0
	 */

	public String Id;
	public String Title;
	public String Salary;
	public String WorkTime;
	public String ContentInfo;
	public String City;
	public String CompanyId;
	public String MemberId;
	public String AddTime;
	/**
	 * Age is the range text, for example "18-50". AgeSmall and AgeLarge hold the same bounds as
	 * separate texts.
	 */
	public String Age;
	public String SignUpCash;
	public String Tag;
	public String RecommendCash;
	public boolean IsSuper;
	public boolean IsVip;
	public String Address;
	public String District;
	public String Province;
	public String CompanyName;
	public String ResumeCount;
	public String LogoImage;
	public String AgeSmall;
	public String AgeLarge;
	public String EnumSexLimit;
	public String DictIndustry;
	public String DictSalary;
	public String EnumPositionType;
	public String EnumVerifyStatus;
	public String DictPost;
	/**
	 * The only int field here, for example 2 in the sample.
	 */
	public int EnumIndexPosition;
	/**
	 * Distance is a double, while Latitude and the company coordinates are Strings; the sample
	 * shows 0 for them.
	 */
	public double Distance;

	public String CompanyAddress;
	public String Latitude;
	public String CompanyLongitude;
	public String CompanyLatitude;
}
