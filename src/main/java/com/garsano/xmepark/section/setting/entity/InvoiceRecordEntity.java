package com.garsano.xmepark.section.setting.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 发票记录  已开发票entity
 */
public class InvoiceRecordEntity extends BaseEntity {
	
	/**
	 * 发票类型
	 */
	public String invoiceType;
	
	/**
	 * 抬头-名称
	 */
	public String name;
	
	/**
	 * 税号
	 */
	public String number;
	
	/**
	 * 电子邮箱
	 */
	public String email;
	
	/**
	 * 电话
	 */
	public String phone;
	
	/**
	 * 公司地址
	 */
	public String conpany;
	
	/**
	 * 金额
	 */
	public double price;

}
