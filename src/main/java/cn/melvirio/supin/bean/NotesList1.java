/*
 * Holds two count strings and a list of DataListBean rows, each a flat record of string fields.
 * Both classes keep serialVersionUID at 1, so Java serialization can read back objects written
 * before fields were added or removed: missing fields stay null and unknown ones are dropped.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class NotesList1 implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String DataCount;
	public String PageCount;
	public List<DataListBean> DataList;
	
	/**
	 * Every field is a String, including Latitude, Longitude and Distance, so numeric use needs a
	 * parse first, and a null or non-numeric value fails at that parse, not here.
	 */
	public static class DataListBean implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public String Age;
		public String AgeLarge;
		public String AgeSmall;
		public String City;
		public String CompanyId;
		public String Education;
		public String EnumPositionType;
		public String EnumRecommendStatus;
		public String EnumSexLimit;
		public String Expect;
		public String Integrity;
		public String LogoImage;
		public String PositionId;
		public String RecommendCash;
		public String Row;
		public String SignUpCash;
		public String Title;
		public String UserId;
		public String Address;
		public String AddTime;
		public String Area;
		public String CompanyName;
		public String District;
		public String EnumSignStatus;
		public String EnumVerifyStatus;
		public String Id;
		public String ImageUrl;
		public String InviteTime;
		public String IsOpen;
		public String Latitude;
		public String Longitude;
		public String Name;
		public String Province;
		public String RefreshTime;
		public String ResumeCount;
		public String Salary;
		public String ScanTime;
		public String Sex;
		public String Tag;
		public String VerifyTime;
		public String ResumeId;
		public String Distance;
		
	}
	
}
