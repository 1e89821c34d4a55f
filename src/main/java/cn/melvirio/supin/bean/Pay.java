/*
 * Holds a double amount and two strings; an unset Amount reads as 0.0, not null.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;

public class Pay implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public double Amount;
	public String NotifyUrl;
	public String OrderNum;
}
