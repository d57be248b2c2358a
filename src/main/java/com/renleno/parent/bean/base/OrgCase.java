package com.renleno.parent.bean.base;

/**
 * One case of an organisation: a picture and its description.
 */
public class OrgCase {

    private String pic;
    private String desc;

    public String getPic() {
        return pic;
    }

    public String getDesc() {
        return desc;
    }
}
