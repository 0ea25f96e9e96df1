/*
 * Holds one order's details, mostly as strings plus an int print_type, and turns some stored
 * values into display text when they are read: the shipping status code, the print count and the
 * price. orderVersion starts as "1版" unless a constructor or setter replaces it.
 */
package com.cymezo.fld.domain;

import android.text.TextUtils;

import com.cymezo.fld.domain.bean.base.BaseBean;

/**
 * @Description 订单详情信息
 */
public class OrderDetail extends BaseBean {

	private String orderVersion = "1版";
	private String price;
	private String order_id;
	private String consignee_name;
	private String consignee_phone;
	private String consignee_addr;
	private int print_type;
	private String print_number;
	private String express_status;
	private String express_company;
	private String express_number;
	private String result;
	private String serial_number;

	public OrderDetail() {
	}

	/**
	 * Stores the delivery_* parameters in the express_* fields; print_number, result and
	 * serial_number stay null.
	 */
	public OrderDetail(String orderVersion, String price, String order_id,
			String consignee_name, String consignee_phone,
			String consignee_addr, int print_type, String delivery_state,
			String delivery_company, String delivery_number) {
		this.orderVersion = orderVersion;
		this.price = price;
		this.order_id = order_id;
		this.consignee_name = consignee_name;
		this.consignee_phone = consignee_phone;
		this.consignee_addr = consignee_addr;
		this.print_type = print_type;
		this.express_status = delivery_state;
		this.express_company = delivery_company;
		this.express_number = delivery_number;
	}

	public String getPrint_number() {
		// Every read appends the "版" suffix to the stored value, so the setter should be given the
		// bare count. A count never set reads as empty.
		return print_number == null ? "" : print_number + "版";
	}

	public void setPrint_number(String print_number) {
		this.print_number = print_number;
	}

	/**
	 * Only "1" gives "已发货"; null, "0" and any other code all give "未发货".
	 */
	public String getDelivery_state() {
		if (express_status == null) {
			return "未发货";
		} else if (express_status.equals("1")) {
			return "已发货";
		} else if (express_status.equals("0")) {
			return "未发货";
		}
		return "未发货";
	}

	/**
	 * Stored in express_status, the field that getDelivery_state reads.
	 */
	public void setDelivery_state(String delivery_state) {
		this.express_status = delivery_state;
	}

	public String getDelivery_company() {
		return express_company;
	}

	/**
	 * TextUtils.isEmpty treats null and "" the same, so both report empty.
	 */
	public boolean isDelivery_companyEmpty() {
		return TextUtils.isEmpty(express_company);
	}

	public boolean isDelivery_numberEmpty() {
		return TextUtils.isEmpty(express_number);
	}

	public void setDelivery_company(String delivery_company) {
		this.express_company = delivery_company;
	}

	public String getDelivery_number() {
		return express_number;
	}

	public void setDelivery_number(String delivery_number) {
		this.express_number = delivery_number;
	}

	public int getPrint_type() {
		return print_type;
	}

	public void setPrint_type(int print_type) {
		this.print_type = print_type;
	}

	public String getOrderVersion() {
		return orderVersion;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getSerial_number() {
		return serial_number;
	}

	public void setSerial_number(String serial_number) {
		this.serial_number = serial_number;
	}

	public void setOrderVersion(String orderVersion) {
		this.orderVersion = orderVersion;
	}

	/**
	 * Derived from print_type alone: 2 gives "30", while 1 or any other value, such as 0 for a
	 * type never set, gives "15".
	 */
	public String getPrice() {
		if (print_type == 1) {
			return "15";
		} else if (print_type == 2) {
			return "30";
		}
		return "15";
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getConsignee_name() {
		return consignee_name;
	}

	public void setConsignee_name(String consignee_name) {
		this.consignee_name = consignee_name;
	}

	public String getConsignee_phone() {
		return consignee_phone;
	}

	public void setConsignee_phone(String consignee_phone) {
		this.consignee_phone = consignee_phone;
	}

	public String getConsignee_addr() {
		return consignee_addr;
	}

	public void setConsignee_addr(String consignee_addr) {
		this.consignee_addr = consignee_addr;
	}

}
