/*
 * Plain pair of string Id and Name with no behaviour.
 */
package cn.melvirio.supin.bean;

public class SalaryBean {
       public String Id;
       public String Name;
}
