/*
 * Flat Serializable record with the same six string fields as School.DataBean, with no type link
 * to it.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;

public class School1 implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String School;
	public String StartDate;
	public String EndDate;
	public String Achievement;
	public String Id;
	public String ResumeId;
	
}
