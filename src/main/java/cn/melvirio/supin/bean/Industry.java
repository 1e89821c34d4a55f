package cn.melvirio.supin.bean;

import java.io.Serializable;

public class Industry implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Id : 1
	 * Name : 互联网
	 * Status : Normal
	 * SortNum : 0
	 * Remark :
	 * EnumDictType : Industry
	 */

	public String Id;
	public String Name;
	public String Status;
	/**
	 * SortNum is text, so "10" sorts before "2" when compared as strings.
	 */
	public String SortNum;
	public String Remark;
	public String EnumDictType;
}
