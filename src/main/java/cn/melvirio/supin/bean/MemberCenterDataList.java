/*
 * Serializable privilege entry holding id, privilege, company and VIP counts and a privilege type,
 * all strings.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;

public class MemberCenterDataList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Id : 0256ae972148428c83a189d456b521eb
	 * Privilege : 1
	 * CompanyCount : 1000
	 * VipCount : 2
	 * EnumCPrivilege : Refresh
	 */

	public String Id;
	public String Privilege;
	/**
	 * Counts are strings, so they need parsing before any comparison or arithmetic.
	 */
	public String CompanyCount;
	public String VipCount;
	public String EnumCPrivilege;
}
