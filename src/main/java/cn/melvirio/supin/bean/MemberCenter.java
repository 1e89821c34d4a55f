/*
 * Serializable member-center summary holding a VIP flag, logo, level, expiry, company name and id,
 * plus a list of privilege entries.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class MemberCenter implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * IsVip : 1
	 * LogoImage :
	 * Level : 初级vip
	 * DataList : [{"Id":"0256ae972148428c83a189d456b521eb","Privilege":"1","CompanyCount":"1000","VipCount":"2","EnumCPrivilege":"Refresh"}]
	 * ExpiresTime : 2017-06-01
	 * CompanyName : 测试
	 * CompanyId : 62c5542f3e044d78890a534647a70139
	 */

	public boolean IsVip;
	public String LogoImage;
	public String Level;
	public String ExpiresTime;
	public String CompanyName;
	public String CompanyId;
	/**
	 * Elements are MemberCenterDataList entries, each describing one privilege.
	 */
	public List<MemberCenterDataList> DataList;

}
