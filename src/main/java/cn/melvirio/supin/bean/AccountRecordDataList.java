/*
 * Serializable entry with the same string fields as AccountRecord's nested class, but a separate
 * type that cannot be used in its place.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;

public class AccountRecordDataList implements Serializable {

		private static final long serialVersionUID = 1L;

	public String Account;
	public String AddTime;
	public String Amount;
	public String EnumFinancialType;
	public String FinancialType;
	public String Id;
	public String IsTrue;
	public String MemberId;
	public String Method;
	public String Remark;
}
