/*
 * Read-only link between the user and one organisation. It is Serializable, so it can be passed in
 * extras.
 */
package com.renleno.parent.bean.base;

import java.io.Serializable;

/**
 * The parent's relation to an organisation.
 */
public class Role implements Serializable {
    private int orgId;
    private String orgName;
    private String orgImage;
    private String orgSummary;
    /**
     * The meaning of each value is not defined here.
     */
    private int userType;

    public int getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgImage() {
        return orgImage;
    }

    public String getOrgSummary() {
        return orgSummary;
    }

    public int getUserType() {
        return userType;
    }
}
