/*
 * Plain data holder of public fields for a job position listing: company, title, tag, salary,
 * address, distance, VIP flag, cash amounts, sex and age limits, and resume count; isSelected
 * starts false.
 */
package cn.melvirio.supin.base;

public class CollectBean {
    public String Id;
    public String PositionId;
    public String CompanyId;
    public String CompanyName;
    public String LogoImage;
    public String Title;
    public String Tag;
    public String Salary;
    public String Address;
    public String AddTime;
    public double Distance;
    public boolean IsVip;
    public String UserId;
    public String SignUpCash;
    public String RecommendCash;
    public String EnumSexLimit;
    public String AgeLarge;
    public String Age;
    public String Name;
    public String ResumeCount;

    public boolean isSelected;
}
