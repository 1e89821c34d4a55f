/*
 * Holds an album image's id, add time and image URL as strings.
 */
package cn.melvirio.supin.bean;

public class AlbumBean {
	
	/**
	 * Id : 5e739b249e4144378a155db3ed12b110
AddTime : 2018-01-10 15:31:32
ImageUrl :
	 */

	public String Id;
	public String AddTime;
	public String ImageUrl;
}
