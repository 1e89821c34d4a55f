/*
 * Serializable record of five string fields with a fixed serialVersionUID of 1.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;

public class NoticeTemplate implements Serializable {

	private static final long serialVersionUID = 1L;
	public String Id;
	public String CompanyId;
	public String Title;
	public String ContentInfo;
	public String AddTime;
}
