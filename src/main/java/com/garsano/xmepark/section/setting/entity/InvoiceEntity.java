package com.garsano.xmepark.section.setting.entity;

import com.garsano.xmepark.general.base.BaseEntity;

/**
 * 银联记录实体
 */
public class InvoiceEntity extends BaseEntity {
	
	/**
	 * 开票日期
	 */
	public String time;
	
	/**
	 * 充值地点
	 */
	public String location;
	
	/**
	 * 充值金额
	 */
	public double price;
	
}
