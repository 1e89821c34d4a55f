/*
 * Wraps an int Code, a Msg string and a list of DataBean entries whose six string fields match
 * School1 one for one; the types are unrelated, so converting means copying each field.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class School implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public int Code;
	public String Msg;
	public List<DataBean> Data;
	
	public static class DataBean implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public String School;
		public String StartDate;
		public String EndDate;
		public String Achievement;
		public String Id;
		public String ResumeId;
	}
	
}
