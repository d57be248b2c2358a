/*
 * Wraps a single organization detail object in the field org, with plain accessors.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.OrgDetail;

public class OrgDetailResult {

	private OrgDetail org;

	public OrgDetail getOrg() {
		return org;
	}

	public void setOrg(OrgDetail org) {
		this.org = org;
	}

}
