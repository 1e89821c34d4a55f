package cn.melvirio.supin.bean;

public class HserSkillBean {

	/**
	 * Id : d8f2da8a6ad74fd9b47b008b2d8e0212
	 * Specialty : 才能
	 * ImageList : 图片地址数组
	 */

	public String Id;
	public String Specialty;
	/**
	 * Array of image addresses; it is null until set.
	 */
	public String[] ImageList;
}
