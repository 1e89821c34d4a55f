/*
 * Wraps an int Code, a Msg string and a list of DataBean entries; DataBean repeats TrainHistory's
 * six string fields as a separate Serializable type.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class TrainUndergo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public int Code;
	public String Msg;
	public List<DataBean> Data;
	
	public static class DataBean implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public String TrainContent;
		public String ResumeId;
		public String TrainName;
		public String EndDate;
		public String Id;
		public String StartDate;
	}
	
}
