package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class CityList implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * CityID : 1064
	 * ParentID : 107
	 * CityName : 不限
	 * ShortName :
	 * LevelType : 2
	 * CityCode :
	 * ZipCode : 0
	 * DateCreated : 8/28/2015 2:01:04 PM
	 * DateUpdated : 8/28/2015 2:01:04 PM
	 * isSelected : false
	 * type : false
	 * district : [{"DistrictID":"13999","CityID":"1064","DistrictName":"不限","ShortName":"","ZipCode":"0",
	 *               "DateCreated":"8/28/2015 2:01:04 PM","DateUpdated":"8/28/2015 2:01:04 PM"}]
	 * ProvinceID : 107
	 * ProvinceName :
	 */
//	省份ID(ProvinceID)、城市ID(CityID)、地区ID(DistrictID)
	public String CityID;//	城市ID
	public String ProvinceID;//	省份ID
	public String CityName;//	城市名
	public String ZipCode;//	邮编
	public String DateCreated;//	创建时间
	public String DateUpdated;		//更新时间

	/**
	 * Both flags default to false.
	 */
	public boolean isSelected;
	public boolean type;

	public List<DistrictList> district;//	地区列表
	public String ProvinceName;//  省份名

	/**
	 * Leaves district and every other field null.
	 */
	public CityList(String CityID, String CityName) {
		this.CityID = CityID;
		this.CityName = CityName;
	}

	/**
	 * The list is stored as passed, not copied.
	 */
	public CityList(String CityID, String CityName, List<DistrictList> district) {
		this.CityID = CityID;
		this.CityName = CityName;
		this.district = district;
	}

	/**
	 * Leaves every field null and both flags false.
	 */
	public CityList() {
		super();
	}
}
