/*
 * Pairs an Order with a checked flag that starts false until setChecked is called.
 */
package com.cymezo.fld.domain;

/**
 * @Description 封装item
 */

public class ItemOrder {

	private Order order;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	private boolean isChecked;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

}
