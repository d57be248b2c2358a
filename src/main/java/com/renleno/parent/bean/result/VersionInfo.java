/*
 * Wraps a Version object in a field that is also named versionInfo, with a plain getter and
 * setter.
 */
package com.renleno.parent.bean.result;

import com.renleno.parent.bean.base.Version;

public class VersionInfo {

	private Version versionInfo;

	public Version getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(Version versionInfo) {
		this.versionInfo = versionInfo;
	}
}
