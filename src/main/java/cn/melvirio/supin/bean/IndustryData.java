/*
 * Serializable record of a company's verification data: company name, two image strings, verify
 * status, industry values, add time and ids, all as strings.
 */
package cn.melvirio.supin.bean;

import java.io.Serializable;

public class IndustryData implements Serializable {


	/**
	 * EnumVerifyStatus : Submit
	 * Industry : 2
	 * AddTime : 2017-06-14
	 * CompanyId : 196bf313f2b74ae68ccd5dca1d17bfc5
	 * Id : a54f699df25d42f38f1bd1ada21639b6
	 */
	private static final long serialVersionUID = 1L;

	public String CompanyName;
	public String ProxyImage;
	public String BusinessImage;
	public String EnumVerifyStatus;
	public String Industry;
	public String AddTime;
	public String CompanyId;
	public String Id;
	/**
	 * Held alongside Industry, so the two values are carried separately.
	 */
	public String DictIndustry;

}
