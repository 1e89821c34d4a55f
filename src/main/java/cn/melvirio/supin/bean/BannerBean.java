package cn.melvirio.supin.bean;

public class BannerBean {

	/**
	 * Id : bf7cbe8af4524e8d892054ea595c551c
	 * ImageUrl :
	 * EnumBannerLink : No
	 * DataId :
	 * EnumBannerType : Position
	 * SortNum : 1
	 */

	public String Id;
	public String ImageUrl;
	public String EnumBannerLink;
	public String DataId;
	public String EnumBannerType;
	/**
	 * SortNum is a String, so as text "10" sorts before "2".
	 */
	public String SortNum;
}
