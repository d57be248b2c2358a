/*
 * Data holder for one course, parsed from server answers. It is Serializable, and so are its three
 * nested types, so the whole object, with its fee list, teacher and organisation, can travel in an
 * Intent extra and come back through getSerializableExtra. Only id, name, desc, client and org
 * (and the org's name) can be changed after parsing; the other fields only have getters.
 */
package com.renleno.parent.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * One course with its fees (fee in fen), teacher and organisation. joined 0 means not a member;
 * applyed tells whether this parent has applied.
 */
public class Course implements Serializable {

    private int id;
    private String name;
    private String desc;
    private String client;
    private String note;
    private String time;
    /**
     * Only read here; the list may be null when the answer has no banners.
     */
    private List<String> banners;
    private List<String> tags;
    /**
     * Every element must stay Serializable, or serialising the course for an extra fails.
     */
    private List<FeesBean> fees;
    private TeacherBean teacher;
    private OrgBean org;
    /**
     * An int, not a boolean like Group.joined, so it is compared against 0.
     */
    private int joined;
    /**
     * Read through hasApplyed rather than an is-getter.
     */
    private boolean applyed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getNote() {
        return note;
    }

    public String getTime() {
        return time;
    }

    public List<String> getBanners() {
        return banners;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<FeesBean> getFees() {
        return fees;
    }

    public TeacherBean getTeacher() {
        return teacher;
    }

    public OrgBean getOrg() {
        return org;
    }

    public void setOrg(OrgBean org) {
        this.org = org;
    }

    public int getJoined() {
        return joined;
    }

    public boolean hasApplyed() {
        return applyed;
    }

    /**
     * One price option: fee together with len. Only the fee's unit is fixed, by the class comment.
     */
    public static class FeesBean implements Serializable {
        private int fee;
        private int len;

        public int getFee() {
            return fee;
        }

        public int getLen() {
            return len;
        }
    }

    /**
     * Nested in Course, so it must be Serializable for the enclosing course to be serialised.
     */
    public static class TeacherBean implements Serializable {
        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Its name has a setter but its id does not, so only the name can be replaced after parsing.
     */
    public static class OrgBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
