/*
 * Holds a user record of t_-prefixed strings plus a topics list; saveUserInfoData copies four
 * fields out through SpUtils.
 */
package cn.melvirio.supin.bean;

import android.content.Context;

import cn.melvirio.supin.utils.SpUtils;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String Guid;
	public String t_Rid;
	public String t_UserMobile;
	public String t_UserPwd;
	public String t_UserPic;
	public String t_NickName;
	public String t_Sex;
	public String t_Birthday;
	public String t_AddDate;
	public String t_QQLogin;
	public String t_WXLogin;
	public String t_IsApprove;
	public String t_Remark;
	public String t_DelState;
	public String t_UserPayPwd;
	public String t_IsOpenShop;
	public String shopGuid;
	public String t_HX;
	public String t_QRCode;
	public List<Topics> topics;
	
	/**
	 * Writes Guid, mobile, picture and nick name under fixed keys; user_id, user_phone and
	 * user_avatar are also written by UserInfoBean.saveUserInfoData, so whichever runs last
	 * decides them, while the nick name goes under user_nick_name, not user_name.
	 */
	public void saveUserInfoData(Context context){
		SpUtils.putData(context, "user_id", Guid);
		SpUtils.putData(context, "user_phone", t_UserMobile);
		SpUtils.putData(context, "user_avatar", t_UserPic);
		SpUtils.putData(context, "user_nick_name", t_NickName);
	}
	
	/**
	 * Non-static inner class, so outside UserInfo an instance needs an enclosing one, as in
	 * info.new Topics().
	 */
	public class Topics {
		public String t_AssociateGuid;
		public String t_PicUrl;
	}
}
