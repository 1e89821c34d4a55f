/*
 * Serializable pair of strings, state and code, with no behaviour.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;

public class VerifyCode implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String state;
	public String code;// 验证码
}
