/*
 * Wraps an int Code, a Msg string and a list of DataBean entries; DataBean repeats WorkHistory's
 * seven string fields as a separate Serializable type, so data moves between them only by copying.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class WorkUndergo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public int Code;
	public String Msg;
	public List<DataBean> Data;
	
	public static class DataBean implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public String Id;
		public String CompanyName;
		public String WorkContent;
		public String PositionInfo;
		public String EndDate;
		public String ResumeId;
		public String StartDate;
	}
}
