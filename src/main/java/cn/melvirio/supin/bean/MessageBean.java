package cn.melvirio.supin.bean;

public class MessageBean {

	/**
	 * Id : d663ee77f5f943e8aaa903a0d3add658
	 * Title : 消息标题
	 * ConInfo : 消息内容
	 * EnumMsgType : System
	 * IsRead : false
	 * AddTime : 2017-05-19 10:38:55
	 * ImageUrl :
	 */

	public String Id;
	public String Title;
	public String ConInfo;
	public String EnumMsgType;
	/**
	 * This per-message flag is a boolean, whereas MessageData keeps a NotRead count.
	 */
	public boolean IsRead;
	public String AddTime;
	public String ImageUrl;
}
