/*
 * Holds a member profile as strings; saveUserInfoData pushes selected fields into SpUtils and
 * MyApplication.mID.
 */
package cn.melvirio.supin.bean;

import android.content.Context;

import cn.melvirio.supin.app.MyApplication;
import cn.melvirio.supin.utils.SpUtils;

public class UserInfoBean {
	
	public String ImageUrl;
	public String EnumVerifyStatus;
	public String Email;
	public String MemberId;
	public String ContactWay;
	public String Birthday;
	public String Phone;
	public String Mail;
	public String Sex;
	public String MemberType;
	public String Signature;
	public String OpenId;
	public String NickName;
	public String Id;
	public String TotalAmount;
	public String Amount;
	
	/**
	 * Makes eight writes, seven from fields plus is_login as the literal true, with Birthday
	 * stored under USER_AGE, then sets mID; Id + "" turns a null Id into the text "null", not
	 * null.
	 */
	public void saveUserInfoData(Context context){
		SpUtils.putData(context, "user_id", Id);
		SpUtils.putData(context, "user_phone", Phone);
		SpUtils.putData(context, "user_avatar", ImageUrl);
		SpUtils.putData(context, "user_name", NickName);
		SpUtils.putData(context, "user_sex", Sex);
		SpUtils.putData(context, "is_login", true);
		SpUtils.putData(context, "USER_AGE", Birthday);
		SpUtils.putData(context, "MemberType", MemberType);
		MyApplication.mID=Id+"";
		
	}
}
