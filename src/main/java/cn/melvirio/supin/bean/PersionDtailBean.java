/*
 * Plain holder of four strings and one string array, with no behaviour.
 */
package cn.melvirio.supin.bean;

public class PersionDtailBean {

   public String NickName;
   public String ImageUrl;
   public String Signature;
   public String IsAuth;
   public String[] ImageList;
}
