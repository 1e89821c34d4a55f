/*
 * Holds DataList records with PageCount and DataCount strings; unlike RecruitManagement it has no
 * Code or Msg.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class RecruitManagement1 implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String PageCount;
	public String DataCount;
	public List<RecruitManagement1DataList> DataList;
	
	/**
	 * Has every field of RecruitManagement.DataBean with the same types, but the classes are
	 * unrelated, so moving data between them means copying field by field.
	 */
	public static class RecruitManagement1DataList implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public String Salary;
		public String Tag;
		public String Title;
		public String LogoImage;
		public String SignUpCash;
		/**
		 * IsSuper, IsVip and Status default to false when never set.
		 */
		public boolean IsSuper;
		public String Area;
		public String AddTime;
		public boolean IsVip;
		public boolean Status;
		public String Address;
		public String Id;
		public String CompanyLongitude;
		public String WorkTime;
		public String DictPost;
		public String Latitude;
		public String Longitude;
		public String EnumIndexPosition;
		public String ResumeCount;
		public String DictIndustry;
		/**
		 * Row, RefreshCount, SortNum and NoRead exist only in this class and, being strings, need
		 * parsing before any arithmetic.
		 */
		public String Row;
		public String City;
		public String District;
		public String EnumSexLimit;
		public String RefreshCount;
		public String RefreshTime;
		public String RecommendCash;
		public String CompanyLatitude;
		public String ContentInfo;
		public String CompanyId;
		public String Province;
		public String MemberId;
		public String DictSalary;
		public String Age;
		public String SortNum;
		public String EnumPositionType;
		public String CompanyName;
		public String NoRead;
		public String EnumVerifyStatus;
		public String SetTopTime;
	}
	
}
