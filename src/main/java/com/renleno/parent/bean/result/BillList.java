/*
 * Holds a list of money detail records in a field named details, read and replaced through
 * bill-named accessors.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.MoneyDetail;

import java.util.List;

public class BillList {

	List<MoneyDetail> details;

	public List<MoneyDetail> getBills() {
		return details;
	}

	public void setBills(List<MoneyDetail> bills) {
		this.details = bills;
	}
}
