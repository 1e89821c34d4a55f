package cn.melvirio.supin.bean;

import java.util.List;

public class UserNote {

	public List<EduHistory> EduHistory;//教育背景
	public List<TrainHistory> TrainHistory;//培训经历
	public List<WorkHistory> WorkHistory;//工作经历
	public BaseData BaseData;//基本资料
	public String Specialty;//特长
	public String[] ImageList;//作品集
	
	/**
	 * Non-static inner class, so creating a BaseData needs an enclosing UserNote instance.
	 */
	public class BaseData {
		
		public String Area;//地区
		public String Name;//姓名 
		public String Nation;//民族
		public String Expect;//期望职位
		public String Status;//状态
		public String Education;//教育
		public String Age;//出生日期
		public String Sex;//性别
	}

}
