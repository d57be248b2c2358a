/*
 * Wraps one Role object in the field rel, with plain accessors.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.Role;

public class RoleResult {

	 private Role rel;


	public Role getRel() {
		return rel;
	}

	public void setRel(Role rel) {
		this.rel = rel;
	}
}
