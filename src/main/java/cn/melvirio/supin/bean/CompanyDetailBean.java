/*
 * Holds a company detail response. A Model carries the company's own fields, with lists of its
 * positions and images beside it, plus phone and count strings on the outer object.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;
import java.util.List;

public class CompanyDetailBean {
    /**
     * Model : {"Id":"06bfa05fd0434046b6e3ee2916ea7b9b",
     * "ContentInfo":"法规发","LogoImage":"",
     * "EnumPositionType":"Campus","DictIndustry":"互联网","Phone":"132",
     * "EnumVerifyStatus":"Submit","IsSuper":true,"IsVip":true}
     * PositionList : [{"Id":"18d84adc52ae4a6eb6f381ca03802149",
     * "Title":"请问",
     * "Salary":"1千以下","ResumeCount":0,"DictSalary":"12"}]
     */

    public String Phone;
    public String Count;
    /**
     * The company's profile fields live here, while Phone stays on the outer object rather than in
     * the Model.
     */
    public ModelBean Model;
    public List<PositionLists> PositionList;
    public List<ImageList> ImageList;

    /**
     * A non-static inner class, so each instance is tied to an enclosing CompanyDetailBean and
     * needs one to be created.
     */
    public class ModelBean {
        /**
         * Id : 06bfa05fd0434046b6e3ee2916ea7b9b
         * ContentInfo : 法规发
         * LogoImage :
         * EnumPositionType : Campus
         * DictIndustry : 互联网
         * Phone : 132
         * EnumVerifyStatus : Submit
         * IsSuper : true
         * IsVip : true
         */

        public String Id;
        public String Name;
        public String MemberId;
        public String ContentInfo;
        public String LogoImage;
        public String EnumPositionType;
        public String DictIndustry;
        public String EnumVerifyStatus;
        /**
         * Unlike the other fields, these two flags are booleans.
         */
        public boolean IsSuper;
        public boolean IsVip;
        public String Address;
        public String Latitude;
        public String Longitude;
        public String Province;
        public String City;
        public String District;
    }

    /**
     * Also a non-static inner class. Each entry holds a position's id, title, salary text, resume
     * count and salary dictionary value, all as strings.
     */
    public class PositionLists implements Serializable{
        /**
         * Id : 18d84adc52ae4a6eb6f381ca03802149
         * Title : 请问
         * Salary : 1千以下
         * ResumeCount : 0
         * DictSalary : 12
         */
        public String Id;
        public String Title;
        public String Salary;
        /**
         * Kept as a string even though the sample value is numeric, so it must be parsed before
         * any arithmetic.
         */
        public String ResumeCount;
        public String DictSalary;
    }

    /**
     * Non-static inner class describing one company image: id, URL, image type, owning data id and
     * add time.
     */
    public class ImageList implements Serializable {
        public String Id;
        public String ImageUrl;
        public String EnumImgType;
        public String DataId;
        public String AddTime;
    }
}
