/*
 * Serializable paged result holding page and data counts, total and amount strings, and a list of
 * entries.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class AccountRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	public String PageCount;
	public String DataCount;
	public String TotalAmount;
	public String Amount;
	/**
	 * Elements are the nested AccountRecordDataList below, not the top-level class of the same
	 * name in this package.
	 */
	public List<AccountRecordDataList> DataList;

	public static class AccountRecordDataList implements Serializable {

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
}
