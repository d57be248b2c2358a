/*
 * Data holder for the logged-in user. Only the avatar and the list of organisation relations can
 * change after parsing.
 */
package com.renleno.parent.bean.base;

import java.util.List;

/**
 * The logged-in user, as login answers it; cached as JSON in the preference "user".
 */
public class User {
    /**
     * A long, wider than the int ids used by the other beans.
     */
    private long id;
    private String name;
    private String mobileNo;
    private String avatar;
    private String pushAlias;
    /**
     * One Role per organisation the user is linked to; may be null if the answer omits it.
     */
    private List<Role> rels;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Replaces only the in-memory value; the cached JSON copy changes only if the user is saved
     * again.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPushAlias() {
        return pushAlias;
    }

    public List<Role> getRels() {
        return rels;
    }

    public void setRels(List<Role> rels) {
        this.rels = rels;
    }
}
