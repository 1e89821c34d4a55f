/*
 * Groups a tag_name string with a list of UserTagBean entries, each holding id, name and sort as
 * strings.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class TagsBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String tag_name;

	public List<UserTagBean> tags;

	public TagsBean() {
		super();
	}
	
	/**
	 * Stores the given list reference as is, so later changes to that list show through tags; the
	 * no-argument constructor leaves both null.
	 */
	public TagsBean(String tag_name, List<UserTagBean> tags) {
		super();
		this.tag_name = tag_name;
		this.tags = tags;
	}

	public static class UserTagBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public String id;
		public String name;
		public String sort;
	}
}
