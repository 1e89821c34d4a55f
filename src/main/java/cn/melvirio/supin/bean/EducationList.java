package cn.melvirio.supin.bean;

public class EducationList {
    /**
     * Id : 1
     * Name : 初中及以下
     * isSelect : false
     */

    public String Id;
    public String Name;
    public boolean isSelected;
}
