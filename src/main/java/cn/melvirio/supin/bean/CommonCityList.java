/*
 * Wraps a response holding an integer code, a message and a list of city entries.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class CommonCityList implements Serializable {


	/**
	 * Data : [{"Id":1,"Name":"全国","ParentID":1,"IsOpen":false}]
	 * Code : 200
	 * Msg : null
	 */

		private static final long serialVersionUID = 1L;

	public int Code;
	public String Msg;
	public List<DataBean> data;

	/**
	 * Being static, entries can be created without an outer CommonCityList instance; each holds
	 * integer id and parent id, a name and an open flag.
	 */
	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Id : 1
		 * Name : 全国
		 * ParentID : 1
		 * IsOpen : false
		 */

		public int Id;
		public String Name;
		public int ParentID;
		public boolean IsOpen;
	}
}
