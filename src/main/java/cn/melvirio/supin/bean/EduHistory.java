/*
 * Holds one resume's education entry: school, start and end dates and achievement, all strings.
 */
package cn.melvirio.supin.bean;

/**
 * 教育信息
 */
public class EduHistory {

    public String Id;
    public String ResumeId;
    public String School;
    public String StartDate;
    public String EndDate;
    public String Achievement;

}
