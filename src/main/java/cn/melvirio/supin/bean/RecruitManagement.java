/*
 * Wraps a response as an int Code, a Msg string and a list of DataBean records, each a flat mix of
 * strings and three booleans. Nothing here reads or checks Code, and Data stays null until
 * assigned.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class RecruitManagement implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * As an int, Code reads 0 when never set.
	 */
	public int Code;
	public String Msg;
	public List<DataBean> Data;
	
	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;
		/**
		 * IsSuper, IsVip and Status are primitives, so an object built without them reports false
		 * for each, which cannot be told apart from an explicit false.
		 */
		public boolean IsSuper;
		public String Salary;
		public String Tag;
		public String ResumeCount;
		public String RecommendCash;
		public String SignUpCash;
		public String Province;
		public String City;
		public String Area;
		public String District;
		public String Address;
		public String RefreshTime;
		public String Title;
		public String LogoImage;
		public String AddTime;
		public String DictSalary;
		public String CompanyId;
		public String Longitude;
		public String Latitude;
		public String DictPost;
		public String Id;
		public String DictIndustry;
		public String ContentInfo;
		public String WorkTime;
		public String EnumIndexPosition;
		public String EnumVerifyStatus;
		public String SetTopTime;
		public String CompanyName;
		public String Age;
		public boolean IsVip;
		public String CompanyLongitude;
		public String CompanyLatitude;
		public String MemberId;
		public boolean Status;
		public String EnumSexLimit;
		public String EnumPositionType;
	}
}
