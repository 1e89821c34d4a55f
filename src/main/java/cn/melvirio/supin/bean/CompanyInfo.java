/*
 * Holds an employer's profile with region ids, coordinates and display names. saveUserInfoData
 * writes a subset of it to preferences as the logged-in user and sets the app-wide id.
 */
package cn.melvirio.supin.bean;

import android.content.Context;

import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.utils.SpUtils;

import java.io.Serializable;

/**
 * 
 * @desc: 企业信息
 */
public class CompanyInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Id : 196bf313f2b74ae68ccd5dca1d17bfc5
	 * MemberId : 1ecc6bffce4f4106ad609d82e92ac63c
	 * ContentInfo : 发动发生的爱
	 * DictScale : 37
	 * DictNature : 25
	 * City : 362
	 * Amount : 1
	 * Province : 61
	 * LogoImage :
	 * EnumPositionType : Social
	 * DictIndustry : 2
	 * IsSuper : false
	 * IsVip : false
	 * MemberType : 1
	 */

	public String Id;
	public String Name;
	public String MemberId;
	public String ContentInfo;
	public String DictScale;
	public String DictNature;
	/**
	 * City, Province and District are integer ids, while CityName, ProvinceName and DistrictName
	 * hold the readable names.
	 */
	public int City;
	public String Amount;
	public int Province;
	public String LogoImage;
	public String EnumPositionType;
	public String DictIndustry;
	public String IsSuper;
	public String IsVip;
	public String MemberType;
	/**
	 * Coordinates are doubles, so they default to 0 when absent.
	 */
	public double Latitude;
	public double Longitude;
	public int District;
	
	public String Phone;
	public String Email;
	public String Address;


	public String CityName;
	public String ProvinceName;
	public String DistrictName;
	public String NatureName;
	public String ScaleName;
	public String IndustryName;
	public String TotalAmount;
	public String EnumVerifyStatus;

	// 存储信息
	public void saveUserInfoData(Context context) {
		// Stores Id, Phone, LogoImage and Name under user keys, marks the user as logged in and
		// stores MemberType.
		SpUtils.putData(context, "user_id", Id);
		SpUtils.putData(context, "user_phone", Phone);
		SpUtils.putData(context, "user_avatar", LogoImage);
		SpUtils.putData(context, "user_name", Name);
		// Written as true unconditionally, whatever the other fields hold.
		SpUtils.putData(context, "is_login", true);
		SpUtils.putData(context, "MemberType", MemberType);
		// String concatenation turns a null Id into the text "null" rather than a null reference.
		MyApplication.mID =Id + "";
	}
}
