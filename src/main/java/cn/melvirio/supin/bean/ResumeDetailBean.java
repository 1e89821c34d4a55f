package cn.melvirio.supin.bean;

import java.util.List;

public class ResumeDetailBean {
	
	public List<WorkHistory> WorkHistory;//工作经历
	public List<TrainHistory> TrainHistory;//培训经历
	public List<EduHistory> EduHistory;//教育经历
	public UserSkill UserSkill;//个人技能
	public String EnumVerifyStatus;//认证状态
	public String Nation;//民族
	public String Title;//职位
	public String Sex;//性别
	public String EnumResumeStatus;//求职状态
	public String IsCollection;//是否收藏
	public String ImageUrl;//头像
	public String Id;//编号
	public String Distance;//距离
	public String RefreshTime;//刷新时间
	public String[] Album;//相册
	public String Expect;//期望薪资
	public String Name;//姓名
	public String LinkPhone;//联系电话
	public String NickName;//昵称
	public String Signature;//个性签名
	public String Education;//学历
	public String Area;//区/县
	public String Age;//年龄
	
	public String UserId;//用户Id
	
	/**
	 * Non-static inner class, so an instance needs an enclosing ResumeDetailBean. Specialty and
	 * ImageList stay null unless assigned.
	 */
	public class UserSkill {
		
		public String Specialty;//特长
		public String[] ImageList;//作品集
	}
	
}
