/*
 * Serializable record of eight string fields with no methods, so values such as IdCard are kept
 * exactly as assigned.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;

public class UserAuthentication implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String EnumVerifyStatus;
	public String IdCard;
	public String CardImageFront;
	public String CardImageBack;
	public String UserId;
	public String AddTime;
	public String Id;
	public String TrueName;
}
