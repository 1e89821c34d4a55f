package cn.melvirio.supin.bean;

public class JobDetailBean {

	/**
	 * Id : 369a267d07fd4ccfaf0ab00acf5b54fd
	 * Title : 哈哈哈hh
	 * Salary : 3000-4000
	 * WorkTime : 2017-09-01 ~ 2017-09-13
	 * CompanyName : 用人单位辽市大
	 * Area : 测试期
	 * ContentInfo : wei'zhi
	 * Tag : 大纲
	 * AgeRange : 18-50
	 * Sex : 不限
	 * SignUpCash : 0.00
	 * RecommendCash : 0.00
	 * ResumeCount : 0
	 * CompanyAddress : 用人单位测试
	 * AddTime : 2017-09-12
	 * IsVip : true
	 * Click : 3
	 * EnumVerifyStatus : Normal
	 * DictIndustry : 3
	 * RefreshTime : 0001-01-01 00:00:00
	 * IsCollection : 0
	 * LogoImage :
	 * CompanyId : 96fd13dd777545f8a929248b7ec3614f
	 * WorkPlace : 4号教学楼
	 * CompanyInfo : 啊啥子的发生发生
	 */
	public double Distance;
	public String Id;
	public String Title;
	public String Salary;
	public String WorkTime;
	public String CompanyName;
	public String Area;
	public String ContentInfo;
	public String RecruitPhone;
	public String Tag;
	/**
	 * AgeRange is one text such as "18-50", and Sex is display text such as the sample's "不限".
	 */
	public String AgeRange;
	public String Sex;
	public String SignUpCash;
	public String RecommendCash;
	public String ResumeCount;
	public String LinkPhone;
	public String CompanyAddress;
	public String AddTime;
	public boolean IsVip;
	public String Click;
	public String EnumVerifyStatus;
	public String DictIndustry;
	/**
	 * IsCollection is text such as "0", not a boolean.
	 */
	public String IsCollection;	
	public String LogoImage;
	public String CompanyId;
	public String WorkPlace;
	public String CompanyInfo;
	public String CompanyLongitude;
	public String CompanyLatitude;
	public String MemberId;
	public String ShareUrl;
}
