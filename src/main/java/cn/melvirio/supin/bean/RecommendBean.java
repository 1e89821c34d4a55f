/*
 * Plain holder of five strings; id is lowercase, unlike the capitalized fields beside it.
 */
package cn.melvirio.supin.bean;

public class RecommendBean {
       public String NickName;
       public String EnumRecommendStatus;
       public String ImageUrl;
       public String AddTime;
       public String id;
}
