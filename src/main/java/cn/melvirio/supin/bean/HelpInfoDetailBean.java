/*
 * Wraps a help article's title and content inside a non-static inner Model class.
 */
package cn.melvirio.supin.bean;

public class HelpInfoDetailBean {

	/**
	 * Title : 56546546 ContentInfo : 34565464545645646
	 */

	public Model Model;

	public class Model {
		public String Title;
		public String ContentInfo;
	}
}
