/*
 * Serializable holder for the member agreement text, kept in one Contents string.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;

public class MemberAgreement implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Contents : 用户服务协议（HTML文本）
	 */

	public String Contents;
}
