package cn.melvirio.supin.bean;

public class HelpInfoBean {

	/**
	 * Id : 005b231058a04f19929f1bd4039bc125 Title : 56546546 IsHot : true
	 */

	public String Id;
	public String Title;
	public boolean IsHot;

}
