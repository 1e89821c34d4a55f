/*
 * Plain holder for a message entry's title, unread count and add time.
 */
package cn.melvirio.supin.base;

public class MessageData {
	public String Title ;
	public int NotRead ;// 未读消息
	public String AddTime ;
}
