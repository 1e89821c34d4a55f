package cn.melvirio.supin.bean;

public class Resumebean {

	public String District;//区/县
	public String Expect;//期望薪资
	public String ImageUrl;//头像
	public String Education;//动态-学历
	public String Sex;//性别
	public String Id;//编号
	public String Age;//出生日期
	public String RefreshTime;//刷新时间
	public String Name;//姓名
	public String Area;//逗号分割区
	public String Province;//省
	public String Title;//职位
	public String DictEducation;//公用-学历
	public String EnumVerifyStatus;//认证状态
	/**
	 * Distance is a double that defaults to 0.0, while Latitude and Longitude here are strings.
	 */
	public double Distance;//距离
	public String Latitude;//纬度
	public String Longitude;//经度
	public String City;//市
}
