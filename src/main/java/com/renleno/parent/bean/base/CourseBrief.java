package com.renleno.parent.bean.base;

/**
 * A course as an organisation's course list sends it: org is the organisation's name.
 */
public class CourseBrief {

    private int id;
    private String name;
    private String org;
    private String desc;
    private String client;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrg() {
        return org;
    }

    public String getDesc() {
        return desc;
    }

    public String getClient() {
        return client;
    }
}
