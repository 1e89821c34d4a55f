package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class NotesList implements Serializable {

	/**
	 * Code:200
	 * Msg:null
	 * Data:[{"UserId":"00370cc08ba842a18c28629bb6a1f71c","Name":"用人单位",
	 * "CompanyId":"9d6d1e07072d4f9190a6d8f630d52e2a","LogoImage":"",
	 * "PositionId":"020931603d92493b807379a871eb9ede","RecommendCash":0,"ScanTime":"2017-09-14",
	 * "SignUpCash":0,"Title":"哈哈sdasd","Tag":"42132","AgeSmall":18,"AgeLarge":50,"EnumSexLimit":"No",
	 * "EnumPositionType":"Social","Province":"北京市","City":"北京市","District":"丰台区","Address":"测试",
	 * "ResumeCount":0,"Latitude":"0","Longitude":"0","EnumSignStatus":"Normal","EnumRecommendStatus":"Normal",
	 * "AddTime":"2017-09-14","Id":"7a0d6806b0034e90af80966ef001a356"}]
	 */
	private static final long serialVersionUID = 1L;



	/**
	 * Msg can be null, as in the sample with Code 200.
	 */
	public String Msg;
	public int Code;
	public List<DataBean> Data;

	/**
	 * This entry has more fields than the sample shows. CompanyName, Area, ResumeId, InviteTime
	 * and VerifyTime stay null when they are absent.
	 */
	public static class DataBean implements Serializable {
		/**
		 * UserId : 00370cc08ba842a18c28629bb6a1f71c
		 * Name : 用人单位
		 * CompanyId : 9d6d1e07072d4f9190a6d8f630d52e2a
		 * LogoImage :
		 * PositionId : 020931603d92493b807379a871eb9ede
		 * RecommendCash : 0
		 * ScanTime : 2017-09-14
		 * SignUpCash : 0
		 * Title : 哈哈sdasd
		 * Tag : 42132
		 * AgeSmall : 18
		 * AgeLarge : 50
		 * EnumSexLimit : No
		 * EnumPositionType : Social
		 * Province : 北京市
		 * City : 北京市
		 * District : 丰台区
		 * Address : 测试
		 * ResumeCount : 0
		 * Distance : 37.9
		 * Latitude : 0
		 * Longitude : 0
		 * EnumSignStatus : Normal
		 * EnumRecommendStatus : Normal
		 * AddTime : 2017-09-14
		 * Id : 7a0d6806b0034e90af80966ef001a356
		 */

		private static final long serialVersionUID = 1L;
		public String UserId;
		public String Name;
		public String CompanyId;
		public String CompanyName;
		public String LogoImage;
		public String PositionId;
		/**
		 * Cash values are Strings, but the sample sends the number 0, so parse them before any
		 * sum.
		 */
		public String RecommendCash;
		public String ScanTime;
		public String SignUpCash;
		public String Title;
		public String Tag;
		/**
		 * Age bounds are separate texts, for example "18" and "50".
		 */
		public String AgeSmall;
		public String AgeLarge;
		public String EnumSexLimit;
		public String EnumPositionType;
		public String Province;
		public String City;
		public String District;
		public String Area;
		public String Address;
		public String ResumeCount;
		/**
		 * Distance is text such as "37.9", so parse it before sorting; as text, "100" sorts before
		 * "37.9".
		 */
		public String Distance;
		public String Latitude;
		public String Longitude;
		/**
		 * Status values are enum names as text, such as "Normal".
		 */
		public String EnumSignStatus;
		public String EnumRecommendStatus;
		public String AddTime;
		public String Id;
		public String ResumeId;
		public String InviteTime;
		public String VerifyTime;
	}
}
