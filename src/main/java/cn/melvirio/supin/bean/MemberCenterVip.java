/*
 * Serializable VIP plan option: a double price, with month count, id and sort number as strings.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;

public class MemberCenterVip implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Price : 100
	 * Month : 2
	 * Id : a1e84efd7d484955a475c75b10f8885b
	 * SortNum : 1
	 */

	public double Price;
	/**
	 * Month count is a string, so it must be parsed before any arithmetic.
	 */
	public String Month;
	public String Id;
	public String SortNum;
}
